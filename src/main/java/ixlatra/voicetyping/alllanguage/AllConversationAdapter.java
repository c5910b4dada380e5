/*
 * Binds a list of SMS objects to inbox rows and reports taps on them. MyHolder looks up the four
 * views of a row once, and onBindViewHolder fills them with the address, the body, the time and a
 * round badge showing the address's first letter, coloured by ColorGeneratorModified from the
 * address. A read state of exactly "1" gives normal text, and anything else, null included, gives
 * bold. A tap passes the badge colour, address, body, id, folder and current position to the
 * listener from setItemClickListener, then rebinds the row.
 */
package ixlatra.voicetyping.alllanguage;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.List;

/**
 * Inbox rows: sender, body, time and a round letter badge; unread rows are bold.
 */
public class AllConversationAdapter extends RecyclerView.Adapter<AllConversationAdapter.MyHolder> {
    private Context context;
    private List<SMS> data;
    /**
     * Must be set before any row is tapped, since onClick calls it without a check.
     */
    private ItemCLickListener itemClickListener;

    public AllConversationAdapter(Context context, List<SMS> data) {
        this.context = context;
        this.data = data;
    }

    public void setItemClickListener(ItemCLickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final SMS sms = data.get(position);
        final int color = ColorGeneratorModified.MATERIAL.getColor(sms.getAddress());
        // The address must be non-empty, because the badge letter is its first character;
        // "+15550002" gives "+".
        holder.senderImage.setImageDrawable(TextDrawable.builder().buildRound(String.valueOf(sms.getAddress().charAt(0)), color));
        holder.senderContact.setText(sms.getAddress());
        holder.message.setText(sms.getMsg());
        // Time is in epoch milliseconds. "hh" is the 12-hour clock and the pattern has no AM/PM
        // marker, so 14:05 on 3 March shows "03 Mar, 02:05".
        holder.time.setText(DateFormat.format("dd MMM, hh:mm", sms.getTime()));
        int style = "1".equals(sms.getReadState()) ? Typeface.NORMAL : Typeface.BOLD;
        holder.senderContact.setTypeface(null, style);
        holder.message.setTypeface(null, style);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at tap time, because the bound position goes stale when rows above it are
                // inserted or removed.
                int position = holder.getAdapterPosition();
                itemClickListener.itemClicked(color, sms.getAddress(), sms.getAddress(), sms.getMsg(), sms.getId(), sms.getFolderName(), position);
                // Rebinds the row so that a read state the listener changed in the data is
                // redrawn, bold turning to normal.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        ImageView senderImage;
        TextView senderContact;
        TextView message;
        TextView time;

        public MyHolder(View itemView) {
            super(itemView);
            senderImage = (ImageView) itemView.findViewById(R.id.smsImage);
            senderContact = (TextView) itemView.findViewById(R.id.smsSender);
            message = (TextView) itemView.findViewById(R.id.smsContent);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
