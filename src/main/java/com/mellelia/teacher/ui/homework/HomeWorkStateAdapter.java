/*
 * Lists homework submission groups in a ListView, one row per map entry, and lays out each entry's
 * students as name chips, four per line. The constructor copies the map's keys into a list so that
 * each row position maps to a key. getView inflates a new row on every call, builds the chip lines
 * and colors each name by its status. It then writes a submitted/total count and the date and
 * weekday of the group's first item.
 */
package com.mellelia.teacher.ui.homework;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.homework.HomeWorkStateItem;
import com.mellelia.teacher.ui.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 public class HomeWorkStateAdapter extends BaseAdapter {
    private  Context context = null;
    private Map<String, List<HomeWorkStateItem> > data = null;
    /**
     * The key list is built once in the constructor and positions index into it, so the map's key
     * set is expected to stay the same while the adapter is in use.
     */
    private List<String> keys = null;
    public HomeWorkStateAdapter(Context _context, Map<String,List<HomeWorkStateItem>> _data)
    {
        context=_context;
        data=_data;
        keys=new ArrayList<>();
        //hashmap的key value 顺序实际是无序的，但是这里只是将key加入到list中，所以保持map的for循环一致就可以获得一个可靠的key值list
        for (String key : _data.keySet())
        {
            keys.add(key);
        }
    }
    @Override
    public int getCount() {
        // The count comes from the map, which matches the key list length as long as the keys are
        // unchanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         // convertView is not reused; every call inflates a new row.
         View view= LayoutInflater.from(context).inflate(R.layout.item_task_state,null);
        TextView tv_week_day=(TextView) view.findViewById(R.id.tv_week_day);
        TextView tv_submit_num=(TextView) view.findViewById(R.id.tv_submit_num);
        int submitNum=0;
        tv_week_day.setText("周四");
        tv_submit_num.setText("12/18");
        LinearLayout ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
        Log.i("zennoza","data.size="+data.size()+" position"+position);
        List<HomeWorkStateItem> array=data.get(keys.get(position));
        if(array==null)
        {
            Log.i("zennoza","data.size="+data.size()+" is null :position"+position);
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(10,3,10,3);
        int length=data.get(keys.get(position)).size();
        // This is the ceiling of length over 4: for 10 students, 10/4 gives 2 and the remainder of
        // 2 adds one more, so there are 3 lines holding 4, 4 and 2.
        int lines=length/4;
        if(data.get(keys.get(position)).size()%4>0)
            lines+=1;
        Log.i("zennoza","lines="+lines);
        Log.i("zennoza","length="+length);
        for(int i=0;i<lines;i++) {
            LinearLayout item_ll = new LinearLayout(context);
            item_ll.setOrientation(LinearLayout.HORIZONTAL);
            item_ll.setLayoutParams(itemParams);
            //下面做循环拼接
            LinearLayout.LayoutParams ItemStateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ItemStateParam.setMargins(10,3,10,3);
            for (int j = 0; i * 4 + j < length && j < 4; j++) {
                HomeWorkStateItem localitem = data.get(keys.get(position)).get(i * 4 + j);
                int textColor = ContextCompat.getColor(context, R.color.mygrey);
                int bgResId = R.drawable.submit_no;
                // Status 0 counts as submitted, giving green text, the submit_yes background and
                // one more in submitNum; any other value keeps the grey submit_no look.
                if(localitem.getStatus()==0) {
                    textColor =  ContextCompat.getColor(context, R.color.theme_green);
                    bgResId = R.drawable.submit_yes;
                    submitNum+=1;
                }
                TextView tv_name_item=new TextView(context);
                tv_name_item.setText(localitem.getStudentName());
                tv_name_item.setTextColor(textColor);
                tv_name_item.setLayoutParams(itemParams);
                tv_name_item.setBackgroundResource(bgResId);
                tv_name_item.setPadding(20,20,20,20);
                item_ll.addView(tv_name_item);
            }
            ll_content.addView(item_ll);

            // This is rewritten after every line, so after the last line it shows the submitted
            // count over the total, for example 7/10.
            tv_submit_num.setText(String.format("%d/%d",submitNum,length));
            // The header date comes from the first item's createDate, formatted, with the result
            // of MyUtils.dateToWeek for that string appended.
            String datetime = MyUtils.getDateTimeByFormat(data.get(keys.get(position)).get(0).getCreateDate(), "yyyy/MM/dd ");
            tv_week_day.setText(datetime+MyUtils.dateToWeek(datetime));
        }
        return view;
    }


}
