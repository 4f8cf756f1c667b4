// Stands for DSBridge's CompletionHandler (wendu.dsbridge.a): completes an asynchronous call from the page.
package wendu.dsbridge;

public interface a_2 {
    /** complete: hands the value back to the page's callback */
    void a(String retValue);
}
