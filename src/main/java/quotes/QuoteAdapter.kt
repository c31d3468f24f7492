/*
 * Shows the quote strings as one EditText row each and keeps the shared list in step: rows are
 * filled from items on bind, and every edit writes the row's text back at its current position.
 */
package quotes

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talrero.textbasic.R

/**
 * One editable row per quote; each edit is written back into [items].
 */
class QuoteAdapter(val items: MutableList<String>) : RecyclerView.Adapter<QuoteAdapter.Row>() {
    class Row(val text: EditText) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val row = Row(LayoutInflater.from(parent.context).inflate(R.layout.quote_row, parent, false) as EditText)
        /**
         * Added once per row at creation rather than on each bind, so rebinding never stacks
         * watchers on one EditText.
         */
        row.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Read on every edit because a recycled row may now stand for another position;
                // NO_POSITION, while the row is detached or awaiting layout, skips the write.
                val position = row.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) items[position] = s.toString()
            }
        })
        return row
    }

    /**
     * setText here fires the watcher as well, which writes the same string back into items.
     */
    override fun onBindViewHolder(row: Row, position: Int) = row.text.setText(items[position])

    override fun getItemCount() = items.size
}
