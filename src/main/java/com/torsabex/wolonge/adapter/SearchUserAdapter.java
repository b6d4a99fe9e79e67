/*
 * Binds a list of UserBean search hits into RecyclerView rows, each showing an avatar, a career or
 * study line, a highlighted company or school, a highlighted nickname and a follow button. The
 * search keywords and the student flag come in through setters and apply to every row the next
 * time it is bound. add and clear change the list without notifying, so a refresh call has to
 * follow them. Tapping the follow button on a not-followed row sends a follow request, and the
 * shared isRequest flag allows only one request at a time. The reply writes the new state into the
 * bean and rebinds that row; updateItem lets a caller push a follow state for a uid into the list.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.ViewHolder> {
    private final Context mContext;
    private final List<UserBean> mList;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * Shared by every row: while one follow request is in flight, a tap on any row's follow button
     * only shows the busy toast. It is cleared again on both success and failure.
     */
    private boolean isRequest;//是否正在请求接口
    /**
     * Keyword highlighted inside each nickname; set through setSearchUserName before binding.
     */
    private String searchUserName;//用户昵称、昵称备注、真实姓名
    /**
     * Keyword highlighted in the company line, and also in the school line when isStudent is set.
     */
    private String seachUserCompanyName;
    /**
     * Switches the second and third lines of every row between student fields (discipline, school)
     * and work fields (years and job, company).
     */
    private boolean isStudent;
    List<String> friendsList;//自己的好友列表字符串集合
    public SearchUserAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<UserBean>();
        inflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        friendsList=new ArrayList<String>();;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView adds the view itself.
        View v = inflater.inflate(R.layout.item_search_user,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final  int position) {
        final UserBean userBean = mList.get(position);
        if (userBean != null) {
            // The image options are picked from the user's sex value.
            imageLoader.displayImage(userBean.getUser_avatar(),holder.civIcon,ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userBean.getUser_sex()));
            if (isStudent){//如果是学生类型
                String discipline = userBean.getDiscipline();
                // An empty or null discipline shows the student label alone; otherwise the label
                // and the discipline are joined with " - ", so a discipline X gives "学生 - X".
                if (TextUtils.isEmpty(discipline)) {//不填写专业就显示“学生”
                    discipline = "学生";
                } else {
                    discipline = "学生"+" - "+discipline;
                }
                holder.tvExperience.setText(discipline);
            }else {
                // Non-student rows get a line built by Util.getYearsAndIndustry from working years
                // and job.
                holder.tvExperience.setText(Util.getYearsAndIndustry(userBean.getWorking_years(),userBean.getJob()));
            }
            if (isStudent){//如果是学生类型
                String school = userBean.getSchool();
                if (TextUtils.isEmpty(school)){//学校没添加
                    // GONE collapses the line entirely; both branches set visibility because a
                    // recycled row may still carry the other state.
                    holder.tvCompanyName.setVisibility(View.GONE);
                }else {
                    holder.tvCompanyName.setVisibility(View.VISIBLE);
                    //高亮显示关键字段
                    SpannableString keyGreenSpannableString = Util.getKeyGreenSpannableString(school, seachUserCompanyName);
                    holder.tvCompanyName.setText(keyGreenSpannableString);
                }
            }else {
                String companyName = userBean.getCompany();
                if (TextUtils.isEmpty(companyName)){//公司没添加
                    holder.tvCompanyName.setVisibility(View.GONE);
                }else {
                    holder.tvCompanyName.setVisibility(View.VISIBLE);
                    //高亮显示关键字段
                    SpannableString keyGreenSpannableString = Util.getKeyGreenSpannableString(companyName, seachUserCompanyName);
                    holder.tvCompanyName.setText(keyGreenSpannableString);
                }
            }
            String userNickName = userBean.getUser_nick_name();
            //高亮显示昵称，昵称备注，真实姓名
            SpannableString keyRedSpannableString = Util.getKeyGreenSpannableString(userNickName, searchUserName);
            holder.tvUserName.setText(keyRedSpannableString);
            // The click listener below captures this bind-time state; after a change the row is
            // rebound with notifyItemChanged, which captures the new value.
            final String isFollowed = userBean.getIs_followed();
            // 关注状态，0-未关注，1-已关注，2-互相关注
            switch (isFollowed) {
                case "0":
                    holder.tvConcern.setText("+关注");
                    renderTextNotConcerned(holder.tvConcern);
                    break;
                case "1":
                    holder.tvConcern.setText("已关注");
                    renderTextHasConcerned(holder.tvConcern);
                    break;
                case "2":
                    holder.tvConcern.setText("相互关注");
                    renderTextHasConcerned(holder.tvConcern);
                    break;
            }
            // This replaces the listener set in the ViewHolder constructor, so a row tap opens the
            // user's page and the external OnItemClickListener is not called.
            holder.itemView.setOnClickListener(new GotoNewPeoplePager(mContext,mList.get(position).getUid()));
            holder.tvConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断按钮关注状态，只有未关注时才请求关注接口
                    if (!"0".equals(isFollowed)) {//不是未关注状态，不响应请求
                        Util.showToast("已关注");
                    } else {
                        if (isRequest) {
                            Util.showToast(UIUtils.getString(R.string.is_process));
                        }else {
                            // Set before sending so a second tap while the request runs is
                            // refused.
                            isRequest=true;
                            RequestParams params = new RequestParams();
                            params.add("uid",userBean.getUid());
                            NetUtil.asyncHttpClientGetUtil("https://html5.wolonge.com/api/follow/followUser", params, new MyAsyncHttpResponseHandler(mContext) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    isRequest=false;
                                    String s = new String(responseBody);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // optInt gives 0 when code is missing; 0 matches no case,
                                        // but the row is still rebound below.
                                        int code = jsonObject.optInt("code");
                                        String info = jsonObject.optString("info");
                                        switch (code) {
                                            case 200:
                                                //成功，有关注状态,0 1 2
                                                userBean.setIs_followed(info);
                                                break;
                                            case -998:
                                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                                break;
                                        }
                                        // Runs for every reply that parses, including the -998
                                        // case, so the row is redrawn from the bean; position is
                                        // the bind-time value captured as final.
                                        notifyItemChanged(position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Util.showToast(UIUtils.getString(R.string.server_error));
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // Clearing the flag here lets the user tap again to retry.
                                    isRequest=false;
                                    Util.showToast(UIUtils.getString(R.string.net_error));
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 加入一个list现有集合中
     *
     * @param list
     */
    public void add(List<UserBean> list) {
        // A bean already present by UserBean.equals is skipped, so a repeated page adds no
        // duplicate rows; new beans keep their order at the end.
        for (UserBean tpbean : list) {
            if (!mList.contains(tpbean)) {
                mList.add(tpbean);
            }
        }
    }



    /**
     * 清空一个list现有集合中
     *
     */
    public void clear() {
        // Like add, this does not notify the RecyclerView.
        mList.clear();
    }

    /**
     * 更新关注按钮
     * @param uid
     * @param isfollowed 关注状态，0-未关注，1-已关注，2-互相关注
     */
    public void updateItem(String uid, String isfollowed) {
        if (TextUtils.isEmpty(uid))return;
        // The whole list is scanned; when a uid appears more than once, every match is updated and
        // the last match's position is the one refreshed.
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            UserBean userBean = mList.get(i);
            if (uid.equals(userBean.getUid())) {
                position = i;
                userBean.setIs_followed(isfollowed);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Caches the five child views so binding needs no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircularImageView civIcon;
        private TextView tvUserName;
        private TextView tvConcern;
        private TextView tvExperience;
        private TextView tvCompanyName;

        public ViewHolder(View itemView) {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvConcern = (TextView) itemView.findViewById(R.id.tv_concern);
            tvExperience = (TextView) itemView.findViewById(R.id.tv_experience);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current position, which can differ
                        // from the bind-time one after inserts or removals.
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });

        }

    }
    OnItemClickListener item;
    private OnItemClickListener listener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Like the other setters, this takes effect only when rows are next bound; rows on screen are
     * not redrawn.
     */
    public void setSearchUserName(String searchUserName) {
        this.searchUserName = searchUserName;
    }

    public void setSeachUserCompanyName(String seachUserCompanyName) {
        this.seachUserCompanyName = seachUserCompanyName;
    }
    public void setIsStudent(boolean isStudent) {
        this.isStudent = isStudent;
    }

    //显示“已关注”
    private void renderTextHasConcerned(TextView tv) {
        //背景
        tv.setTextColor(UIUtils.getColor(R.color.app_white));
        // Followed and mutually followed share the gray background; not-followed uses green.
        tv.setBackgroundResource(R.drawable.shape_rect_gray_full);
    }

    //显示“+关注”
    private void renderTextNotConcerned(TextView tv) {
        tv.setTextColor(UIUtils.getColor(R.color.app_white));
        tv.setBackgroundResource(R.drawable.shape_rect_green_full);
    }
}
