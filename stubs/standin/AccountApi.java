/* Stand-in game server (see GameServer): the account paths. */
package standin;

class AccountApi {

    static void install() {
    }
}
