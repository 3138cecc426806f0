// Stand-in for the Mob SMS sign-in SDK's EventHandler: receives the results of SMSSDK calls.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
