/*
 * Shows saved cards as a single-choice list: each row shows the card number with a radio-style
 * icon, and the chosen row gets a highlighted background. The choice is one adapter position,
 * checkedPosition, which every row holder reads and writes, and -1 means nothing is chosen. A row
 * click toggles the choice and asks the old row to redraw; getSelected returns the chosen model.
 * setCards swaps in a new list and redraws every row.
 */
package com.app.ui.main.payment_wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.CardModel;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.SingleViewHolder> {

    private Context context;
    private ArrayList<CardModel> data;
    /**
     * -1 when no card is chosen, otherwise the adapter position of the chosen row.
     */
    private int checkedPosition = -1;

    public CardAdapter(Context _context, ArrayList<CardModel> data) {
        this.context = _context;
        this.data = data;
    }

    /**
     * The list reference is kept, not copied, so later changes to the caller's list show up at the
     * next redraw.
     */
    public void setCards(ArrayList<CardModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        return new SingleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one, so the adapter can exist before any cards arrive.
        return data == null ? 0 : data.size();
    }


    class SingleViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private ImageView iv_image;
        private LinearLayout llTop;

        SingleViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tvTitle);

            llTop = itemView.findViewById(R.id.llTop);
        }

        void bind(final CardModel model) {
            // Rows are recycled, so each bind sets both the icon and the background; otherwise a
            // reused row could keep the highlight of the row it showed before.
            if (checkedPosition == -1) {
                llTop.setBackgroundColor(Color.TRANSPARENT);
                tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked, 0, 0, 0);
            } else {
                // getAdapterPosition is compared, not the bind position argument, so it matches
                // the value the click handler stores.
                if (checkedPosition == getAdapterPosition()) {
                    tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
                    llTop.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_color));
                } else {
                    tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked, 0, 0, 0);
                    llTop.setBackgroundColor(Color.TRANSPARENT);
                }
            }


            tv_name.setText(model.getCard_number());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row is restyled at once with the checked icon and a red
                    // background; a later rebind of the chosen row uses blue instead.
                    tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp, 0, 0, 0);
                    llTop.setBackgroundColor(ContextCompat.getColor(context, R.color.color_red));
                    // Example: row 2 is chosen and row 5 is clicked, so row 2 is redrawn unchecked
                    // and checkedPosition becomes 5. Clicking row 5 again redraws row 5, and with
                    // checkedPosition now -1 its bind shows it unchecked.
                    if (checkedPosition != getAdapterPosition()) {
                        notifyItemChanged(checkedPosition);
                        checkedPosition = getAdapterPosition();
                    } else {
                        notifyItemChanged(checkedPosition);
                        checkedPosition = -1;
                    }
                }
            });
        }
    }

    /**
     * Returns null when no card is chosen, so callers must check before use.
     */
    public CardModel getSelected() {
        if (checkedPosition != -1) {
            return data.get(checkedPosition);
        }
        return null;
    }
}
