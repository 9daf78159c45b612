/*
 * Builds the profile menu from a list of label strings, choosing each row's icon from its label
 * text and reporting taps by label. onBindViewHolder maps known labels to drawables. The click
 * handler passes the tapped label to the context's getIntentAction, so the host tells menu entries
 * apart by these same strings. Labels containing "Version" are treated as informational rows: bind
 * sets no icon for them and tapping them sends no callback.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder> {

    Context context;
    private List<String> arrayList;

    /**
     * Stays null when the context does not implement ProfileActInterface, and then taps do
     * nothing.
     */
    private ProfileActInterface listener = null;

    public ProfileAdapter(Context context, ArrayList<String> arr) {
        this.context = context;

        try {
            listener = (ProfileActInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = arr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_profile_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_account.setText(arrayList.get(position));

        // Matches are exact and case-sensitive: "Log out" gets the exit icon, while "Logout" falls
        // through to the last branch and also gets exit.
        if (arrayList.get(position).equals("Accounts")) {
            holder.iv_acc.setImageResource(R.drawable.group_15_copy);
        } else if (arrayList.get(position).equals("Brochures")) {
            holder.iv_acc.setImageResource(R.drawable.group_19_copy);
        } else if (arrayList.get(position).equals("Catalogues")) {
            holder.iv_acc.setImageResource(R.drawable.group_5_down);
        } else if (arrayList.get(position).equals("Enrollment")) {
            holder.iv_acc.setImageResource(R.drawable.banner_test);
        } else if (arrayList.get(position).equals("Feedback")) {
            holder.iv_acc.setImageResource(R.drawable.love_message_copy);
        } else if (arrayList.get(position).equals("Support")) {
            holder.iv_acc.setImageResource(R.drawable.headphones_1);
        } else if (arrayList.get(position).equals("Change password")) {
            holder.iv_acc.setImageResource(R.drawable.group_22);
        } else if (arrayList.get(position).equals("Log out")) {
            holder.iv_acc.setImageResource(R.drawable.exit);
        } else if (arrayList.get(position).equals("Claims")) {
            holder.iv_acc.setImageResource(R.drawable.icon_claim);
        } else if (arrayList.get(position).equals("Branch Transfer")) {
            // "Branch Transfer" reuses the same drawable as "Accounts".
            holder.iv_acc.setImageResource(R.drawable.group_15_copy);
        } else if (!arrayList.get(position).contains("Version")) {
            holder.iv_acc.setImageResource(R.drawable.exit);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface ProfileActInterface {
        void getIntentAction(String tag);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_account;
        public ImageView iv_acc;
        private ConstraintLayout cv_all;

        public MyViewHolder(View view) {
            super(view);
            tv_account = view.findViewById(R.id.tv_account);
            iv_acc = view.findViewById(R.id.iv_acc);
            cv_all = view.findViewById(R.id.cv_all);
            // With the text and icon not clickable, taps on them reach the row view's listener.
            tv_account.setClickable(false);
            iv_acc.setClickable(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The label itself is the tag the host receives, e.g. tapping "Support" calls
                    // getIntentAction("Support").
                    if (!arrayList.get(getAdapterPosition()).contains("Version")) {
                        if (listener != null) {
                            listener.getIntentAction(arrayList.get(getAdapterPosition()));
                        }
                    }

                }
            });
        }
    }
}
