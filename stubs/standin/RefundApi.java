/* Stand-in game server (see GameServer): the refund paths. */
package standin;

class RefundApi {

    static void install() {
    }
}
