package unnamed;

/**
 * Receives a notification when a data package has been installed.
 */
public interface DataInstallListener {
    /**
     * Called once a data package install completes, with its status.
     */
    public void notifyDataInstalled(String packageName, int status);
}
