/*
 * Lists saved Meihua readings from DB_MH_Util. Tapping a row reopens the reading, and a long press
 * offers to delete the row. loadData re-reads every reading into dataList, swaps in a fresh
 * MAdapter over it, and toggles the empty view. It runs from onCreate, on each onResume and after
 * a successful delete. A reading stores only a date string, so a tap rebuilds the SCBZ for that
 * moment from the string before passing both objects on.
 */
package com.melvatra.meihua;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class HistoryGuaActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by each loadData; the adapter and click handlers read it when they run,
     * so positions match the latest load.
     */
    List<Meihua> dataList;
    ListView listView;
    DB_MH_Util util;
    Calculate calculate = new Calculate();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_history);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("存档");

        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Meihua meihua = dataList.get(i);
                // A new SCBZ is built from the stored date string and filled by init only;
                // initLuck is not run here. Both it and the Meihua go to ResultMeihuaActivity.
                SCBZ scbz = new SCBZ(meihua.getDateStr());
                calculate.init(scbz);
                Intent mIntent = new Intent();
                mIntent.setClass(context, ResultMeihuaActivity.class);
                mIntent.putExtra("scbz", scbz);
                mIntent.putExtra("meihua", meihua);
                startActivity(mIntent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Meihua meihua = dataList.get(i);
                del(meihua);
                // Returning true stops the plain click handler from also firing for this press.
                return true;
            }
        });
        // loadData reads through util, so util has to exist before the first loadData call.
        util = new DB_MH_Util(this);
        loadData();
    }

    /**
     * Deletion happens only on the positive button; a positive return from util.del triggers the
     * toast and the reload.
     */
    public void del(final Meihua meihua) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确定要删除么?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                int ret = util.del(meihua);
                Log.d("cyd", ret + "del");
                if (ret > 0) {
                    Toast.makeText(HistoryGuaActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadData();
                }
            }
        }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the first start queries twice; later resumes refresh after
        // changes elsewhere.
        loadData();
    }

    public void loadData() {
        dataList = util.findAll();
        listView.setAdapter(new MAdapter());
        // The empty view is visible only when findAll returned no readings.
        findViewById(R.id.empty).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Meihua getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows recycled by the ListView reuse the ItemHolder stored in the view tag instead of
            // looking the TextView up again.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.titleTx = convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            Meihua item = getItem(position);
            // Each row shows only the reading's name.
            holder.titleTx.setText(item.getName());
            return convertView;
        }
    }

    class ItemHolder {
        TextView topicTx, titleTx, numTx;

    }
}
