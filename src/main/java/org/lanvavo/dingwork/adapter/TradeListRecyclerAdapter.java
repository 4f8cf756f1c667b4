/*
 * Binds each Trade of a list owned by the caller to one row of trade_list_recycler_adapter. Each
 * Holder looks up its four text views once, and every bind fills them again and hands the row the
 * one shared click listener.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Trade;

import java.util.ArrayList;

/** The wallet's trades: title, time, coins and state; a row's tag is its Trade for the click listener. */
public class TradeListRecyclerAdapter extends RecyclerView.Adapter<TradeListRecyclerAdapter.Holder> {
	private final Context context;
	/**
	 * The list is stored as given, not copied, so when the caller changes it the caller must also
	 * notify the adapter.
	 */
	private final ArrayList<Trade> trades;
	/**
	 * May stay null. Only onBindViewHolder hands it to rows, so a listener set later reaches only
	 * the rows bound after that.
	 */
	private View.OnClickListener itemOnClickListener;

	public TradeListRecyclerAdapter(Context context, ArrayList<Trade> trades) {
		this.context = context;
		this.trades = trades;
	}

	public void setItemOnClickListener(View.OnClickListener listener) {
		itemOnClickListener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.trade_list_recycler_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Trade trade = trades.get(position);
		holder.title.setText(trade.title);
		holder.time.setText(trade.create_time);
		// Gains get a sign too: "-20" stays as it is and "20" becomes "+20". This needs coin_num
		// to be non-null.
		holder.coins.setText(trade.coin_num.startsWith("-") ? trade.coin_num : "+" + trade.coin_num);
		holder.status.setText(trade.status_name);
		holder.itemView.setTag(trade);
		holder.itemView.setOnClickListener(itemOnClickListener);
	}

	@Override
	public int getItemCount() {
		return trades.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView title, time, coins, status;

		Holder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.trade_title);
			time = (TextView) view.findViewById(R.id.trade_time);
			coins = (TextView) view.findViewById(R.id.trade_coins);
			status = (TextView) view.findViewById(R.id.trade_status);
		}
	}
}
