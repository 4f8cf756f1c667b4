// Stands for DSBridge's OnReturnValue (wendu.dsbridge.b): receives what a page handler returned.
package wendu.dsbridge;

public interface b {
    void onValue(String retValue);
}
