/*
 * Binds CategoryModel items into grid cards and keeps each item's checked flag, which
 * CategoryActivity reads through getSelectedItems on confirm. A checked card gets the
 * disable_button background and an unchecked one gets select_button. Tapping a card's top area
 * toggles its flag; depending on type, "false" in the mall flow, it may then open a recommendation
 * dialog or ask the activity for the time-and-price dialog. The detail link shows the item's
 * description as HTML in a dialog.
 */
package com.app.ui.main.category.adapter;

import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.CategoryModel;
import com.app.ui.main.category.CategoryActivity;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    CategoryActivity activity;
    /**
     * The constructor keeps the activity's list reference rather than a copy, so changes made on
     * either side are seen by both.
     */
    ArrayList<CategoryModel> data;
    /**
     * The activity's "mShow" value; the card click handler calls equalsIgnoreCase on it, so it
     * must not be null by the time a card is tapped.
     */
    private String type;

    public CategoryAdapter(CategoryActivity activity, ArrayList<CategoryModel> data, String type) {
        this.activity = activity;
        this.data = data;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(data.get(i), i);
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero items here, but getSelectedItems and the click handlers expect
        // a non-null list.
        return null == data ? 0 : data.size();
    }

    /**
     * Returns a new list of the checked items in display order; it is empty when nothing is
     * checked.
     */
    public ArrayList<CategoryModel> getSelectedItems() {
        ArrayList<CategoryModel> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    public ArrayList<CategoryModel> getAll() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView rl_layout;
        private ImageView iv_image;
        private TextView tv_name, tvTimeAmount, tvDetail;
        private FrameLayout flTop;

        ViewHolder(View view) {
            super(view);
            rl_layout = view.findViewById(R.id.rl_layout);
            iv_image = view.findViewById(R.id.iv_image);
            tvDetail = view.findViewById(R.id.tvDetail);
            flTop = view.findViewById(R.id.flTop);
            tv_name = view.findViewById(R.id.tv_name);
            tvTimeAmount = view.findViewById(R.id.tvTimeAmount);

        }

        void bind(CategoryModel model, int position) {
            tv_name.setText(model.getTitle());
            tvTimeAmount.setText("EGP" + model.getAmount() + " & " + model.getTime() + " min.");
            activity.loadImage(activity, iv_image, null, model.getFull_image_path(), R.drawable.no_image);
            // The background is set on every bind so that a recycled view does not keep the look
            // of the item it showed before.
            if (model.isChecked()) {
                rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.disable_button));
            } else {
                rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.select_button));
            }



           // The listener captures this bind's model and position; a later rebind replaces it.
           flTop.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if (type.equalsIgnoreCase("false")) {
                       // In the mall flow, the item with id "1" toggles, and once checked it
                       // offers the recommendation for the next item in the list.
                       if (model.getId().equals("1")) {
                           model.setChecked(!model.isChecked());

                           if (model.isChecked()) {
                               addAlertDialog(data.get(position), position);
                               rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.disable_button));

                           } else {
                               rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.select_button));

                           }
                       } else {
                           model.setChecked(!model.isChecked());
                           if (model.isChecked()) {
                               rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.disable_button));
                               try {
                                   // Other mall items open the time-and-price dialog only at
                                   // positions 2 or 3; any exception from that call is caught and
                                   // its stack trace printed.
                                   if (position == 2 || position == 3) {
                                       activity.openTimeAndPriceDialog(position);
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                           } else {
                               rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.select_button));
                           }
                       }

                   } else {
                       // For any type other than "false", every newly checked item opens the
                       // time-and-price dialog.
                       model.setChecked(!model.isChecked());

                       if (model.isChecked()) {
                           rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.disable_button));
                           activity.openTimeAndPriceDialog(position);

                       } else {
                           rl_layout.setBackground(activity.getResources().getDrawable(R.drawable.select_button));


                       }

                   }


               }
           });

            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The description is concatenated into text first, so a null description is
                    // shown as "null".
                    serViceDetailDialog("" + model.getDescription());
                }
            });
        }
    }

    /**
     * Not cancelable, so only OK or Cancel closes it; Cancel leaves the tapped item checked and
     * adds nothing more.
     */
    private void addAlertDialog(CategoryModel model, int pos) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.recommendation);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.caretext);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setText(R.string.okaddit);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        // OK checks the item at pos + 1 (it stays checked if it already was), so that item must
        // exist. notifyDataSetChanged then redraws the backgrounds of every item.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // adds the recommended item that follows the selected one
                data.get(pos + 1).setChecked(true);
                notifyDataSetChanged();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * The message is rendered through Html.fromHtml, so its markup is formatted; the dialog is not
     * cancelable and closes only through OK.
     */
    private void serViceDetailDialog(String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_service_detail);
        TextView textView = dialog.findViewById(R.id.tv_description);
        TextView tvOk = dialog.findViewById(R.id.tvOK);
        textView.setText(Html.fromHtml(message));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }


}
