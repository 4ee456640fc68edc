package unnamed;

/**
 * The <b>StringFilter</b> accepts or rejects strings.
 */
public interface StringFilter {

    /**
     * Used to filter strings.
     * @param text string to accept/reject
     * @return returns true if the given string is accepted
     */
    boolean accept(String text);
}
