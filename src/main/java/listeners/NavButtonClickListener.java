package listeners;

import android.view.View;

import app.settings.PrimaryFragment;

import com.talrero.textbasic.MainActivity;
import com.talrero.textbasic.R;

import java.util.List;

/**
 * Kind 0 is MainActivity's nav button: it opens the settings screen through the bottom navigation,
 * so both stay in step. Kind 1 is PrimaryFragment's fab: it adds an empty quote at the end of the
 * list and scrolls to it.
 */
public final class NavButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public NavButtonClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 is handled as 1, so owner must then be a PrimaryFragment or the
        // cast throws.
        if (kind == 0) {
            ((MainActivity) owner).binding.bottomNav.setSelectedItemId(R.id.item_settings);
            return;
        }
        PrimaryFragment fragment = (PrimaryFragment) owner;
        List<String> items = fragment.getQuoteAdapter().getItems();
        // This is the adapter's own list, so the new row appears without copying.
        items.add("");
        // Only the last position is notified, so the other rows keep their views.
        fragment.getQuoteAdapter().notifyItemInserted(items.size() - 1);
        fragment.getBinding().list.scrollToPosition(items.size() - 1);
    }
}
