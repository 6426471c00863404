package unnamed;

/**
 * Callback that receives the function a user picked from a list.
 */
public interface FunctionSelectedListener {
    void onFunctionSelected(FunctionInfo function);
}
