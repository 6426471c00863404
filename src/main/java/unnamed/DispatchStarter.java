package unnamed;

/**
 * An activity that can run its document dispatch again, once what held it up (the EULA) is done.
 */
public interface DispatchStarter {

    public void startDispatch();
}
