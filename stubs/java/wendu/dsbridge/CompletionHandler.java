// Stand-in for the DSBridge library, which no registry serves: hands a bridge method's answer back to the page.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String result);
}
