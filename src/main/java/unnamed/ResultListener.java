/*
 * Callback that receives a controller record and an integer result code.
 */
package unnamed;

public interface ResultListener {
   void onResult(ControllerRecord controller, int code);
}
