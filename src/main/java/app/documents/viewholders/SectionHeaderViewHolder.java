/*
 * Header row for a document section. The holder is kept out of recycling, and bind sets the group
 * title and hides the shadow only on the first row, using INVISIBLE so the shadow's space stays
 * reserved.
 */
package app.documents.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;

/**
 * Shows the title of a document section
 */
class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    View shadow;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);

        setIsRecyclable(false);

        shadow = itemView.findViewById(R.id.shadow);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void bind(ContactGroup contactGroup, boolean first) {
        shadow.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        title.setText(contactGroup.getTitle());
    }
}
