/* Stand-in game server (see GameServer): the pay paths. */
package standin;

class PayApi {

    static void install() {
    }
}
