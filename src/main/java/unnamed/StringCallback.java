package unnamed;

/**
 * generique callback permettant de retourner un resultat sous forme de chaine
 */
public interface StringCallback {
    /**
     * Receives the result as a string.
     */
    public void callback(String s);
}
