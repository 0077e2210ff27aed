/* Stand-in for the mtop SDK's server command listener (not served by any registry). */
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {
    void onEvent(NewXcmdEvent event);
}
