/*
 * Four named outcomes that set temporary failures and invalid numbers apart from other errors.
 */
package app.wellador;

public enum SendResult {
    SUCCESS,
    TEMPORARY_FAILURE,
    INVALID_NUMBER,
    ERROR
}
