/*
 * Empty abstract activity base that adds nothing to AppCompatActivity itself.
 */
package app.dialogs;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
