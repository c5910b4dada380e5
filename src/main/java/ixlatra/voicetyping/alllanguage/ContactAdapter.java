/*
 * Feeds a list of Holder contacts into a RecyclerView. Each entry is inflated into a list_item row
 * showing the name, the contact string and a round first-letter badge in the primary color. The
 * list, a fragment reference and a click callback arrive through the constructor. Taps are passed
 * to that callback as the row's adapter position.
 */
package ixlatra.voicetyping.alllanguage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.FollowerViewHolder> {
    private static final String TAG = "ContactAdapter";
    private static List<Holder> contactnameList;
    static WriteMessageFragment messageFragment;
    private Context context;
    /**
     * Static, so it is shared by every adapter instance.
     */
    private static List<Holder> filteredList;
    Context mcontext;
    /**
     * Receives the tapped row's position.
     */
    onContactClick onContactClick;

    public static class FollowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout small_layout_main;
        ImageView ivLogo;
        TextView tvUserName;
        TextView tvNumber;
        TextView tvTime;
        private ContactAdapter parent;

        public FollowerViewHolder(View itemView, ContactAdapter parent) {
            super(itemView);
            this.parent = parent;
            itemView.setOnClickListener(this);
            small_layout_main = (RelativeLayout) itemView.findViewById(R.id.small_layout_main);
            ivLogo = (ImageView) itemView.findViewById(R.id.smsImage);
            tvUserName = (TextView) itemView.findViewById(R.id.smsSender);
            tvNumber = (TextView) itemView.findViewById(R.id.smsContent);
            tvTime = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View view) {
            Constants.isforwardmessage = false;
            Constants.isContactSelected = true;
        }


    }

    public ContactAdapter(Context context, List<Holder> filteredList, WriteMessageFragment messageFragment, onContactClick onContactClick) {
        this.mcontext = context;
        // messageFragment and filteredList are static, so building another adapter swaps the list
        // and fragment seen by every existing one.
        this.messageFragment = messageFragment;
        this.filteredList = filteredList;
        this.onContactClick = onContactClick;
    }

    @Override
    public FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new FollowerViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(final FollowerViewHolder holder, final int position) {
        // Skips binding when the list is empty.
        if (filteredList.size() > 0) {
            final Holder userContact = filteredList.get(position);
            // A null entry is not cleared, so a recycled row keeps the views from its previous
            // binding. An empty name would make charAt(0) throw.
            if (userContact != null) {

                // Round badge with the first letter of the contact name
                holder.ivLogo.setImageDrawable(TextDrawable.builder().buildRound(String.valueOf(
                        userContact.getName().charAt(0)),
                        ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary)));

                holder.tvUserName.setText(userContact.getName());
                holder.tvNumber.setText(userContact.getContact());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Reports the position captured when this row was bound.
                       onContactClick.oncontactclick(position);
                    }
                });

            }
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return filteredList == null ? 0 : filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled into the same position.
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return (position);
    }

}
