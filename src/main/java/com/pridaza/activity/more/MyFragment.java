package com.pridaza.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.activity.MainActivity;
import com.pridaza.activity.base.BaseFragment;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.myself.TimelineActivity;
import com.pridaza.activity.jx.LinkListActivity;
import com.pridaza.custom.UISingleView;
import com.pridaza.custom.UITableView;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.ClassModel;
import com.pridaza.data.tableview.BasicItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.MessageManager;
import com.pridaza.service.MusicService;
import com.pridaza.service.PushDevice;
import com.pridaza.share.SystemShare;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NotificationUtils;

import java.util.ArrayList;

public class MyFragment extends BaseFragment {

	private UISingleView myTimeLineView;


	private UISingleView myFirendView;


	private UISingleView myLetterView;


	private UISingleView sendFriendBtn;


	private UITableView settingBtn; 

	// 获取用户头像Id
	private ImageView photoView;

	// 获取用户Name
	private TextView userNameView;

	// 获取用户信息描述
	private TextView userInfoDescView;

	private UISingleView myWrokView;

	private boolean showChangeClass = false;

	private ActionManager.ActionReceiver receiver;

	private MessageManager.UpdateCallBack updateCallBack = new MessageManager.UpdateCallBack() {
		public void updateMessage(Bundle data) {
			myLetterView.setUnRead(MessageManager.getInstance().getMessageCount(
					3));

			myTimeLineView.setUnRead(MessageManager.getInstance()
					.getMessageCount(13));

			myFirendView.setUnRead(MessageManager.getInstance()
					.getMessageCount(5));

			myWrokView.setUnRead(MessageManager.getInstance().getMessageCount(
					2)
					+ MessageManager.getInstance().getMessageCount(
							4));
		};
	};

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = (View) inflater.inflate(R.layout.more_me, container, false);
		photoView = (ImageView) mView.findViewById(R.id.my_photo_image);
		userNameView = (TextView) mView.findViewById(R.id.me_user_name);
		userInfoDescView = (TextView) mView.findViewById(R.id.me_user_desc);
		myTimeLineView = (UISingleView) mView
				.findViewById(R.id.more_me_timeline_btn);
		myFirendView = (UISingleView) mView
				.findViewById(R.id.more_me_friend_btn);
		
		myWrokView = (UISingleView) mView.findViewById(R.id.more_me_work_btn);
		
		myLetterView = (UISingleView) mView
				.findViewById(R.id.more_me_letter_btn);
		sendFriendBtn = (UISingleView) mView
				.findViewById(R.id.more_me_sendfriend_btn);
		settingBtn = (UITableView) mView.findViewById(R.id.more_me_setting_btn);
	}

	protected void main() {
		registerReceiver();
		initData();
		initListener();
	}
	@Override
	public void onResume(){
		super.onResume();
		int type = ((MainActivity)getActivity()).getType();
		((MainActivity)getActivity()).setType(-1);
		Helper.log("MyFragment: type="+type);
		if(type != -1)
			autoStartActivity(type);
	}

	private void registerReceiver() {
		receiver = new ActionManager.ActionReceiver() {
			@Override
			public void receive(int type, Bundle data) {
				switch (type) {
				case ActionManager.AvatarChange:
					CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR,  application.getPerson().getMiddleImg() , photoView);
					break;
				case ActionManager.CHANGE_USERNMAE:
					userNameView.setText(getPerson().getName());
					break;
				}
			}
		};
		ActionManager.getInstance().registerReceiver(ActionManager.AvatarChange,
				receiver);
		ActionManager.getInstance().registerReceiver(ActionManager.CHANGE_USERNMAE,
				receiver);
	}

	private void initData() {
		userNameView.setText(getPerson().getName());
		// 需要传入用户描述信息
		String centerName = getPerson().getCenterName();
		String className = getPerson().getClassName();
		userInfoDescView.setText(centerName + "  " + className);
		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR,  application.getPerson().getMiddleImg() , photoView);

		BasicItem tempLineItem = new BasicItem(getString(R.string.timeline_str));
		myTimeLineView.setInfo(tempLineItem);

		BasicItem tempWork = new BasicItem(getString(R.string.myself_work));
		myWrokView.setInfo(tempWork);

		BasicItem tempSetItem = new BasicItem(getString(R.string.setting_main));

		BasicItem classItem = new BasicItem(
				getString(R.string.people_change_class_str));
		if (getPerson().getUserType() == 1
				&& getPerson().getClassList().size() > 1) {
			showChangeClass = true;
			settingBtn.addBasicItem(classItem);
		} else {
			showChangeClass = false;
		}
		int count = MessageManager.getInstance().getMessageCount(
				14);
		if (count > 0) {
			tempSetItem.setUnRead("new");
		}
		settingBtn.addBasicItem(tempSetItem);
		settingBtn.commit();

		MessageManager.getInstance().addUpdateCallBack(updateCallBack);
		updateCallBack.updateMessage(null);
	}

	private void initListener() {
		mView.findViewById(R.id.me_photo_layout).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(getActivity(),
						MySelfActivity.class);
			}
		});

		myTimeLineView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int type) {
				IntentUtil.start_activity(getActivity(),
						TimelineActivity.class);
			}
		});

		myWrokView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil.start_activity(getActivity(),
						MyWorksActivity.class);
			}
		});

		myFirendView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int type) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", getString(R.string.myself_friend));
				IntentUtil.start_activity(getActivity(),
						MyFriendActivity.class, bundle);
			}
		});

		myLetterView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int type) {
				IntentUtil.start_activity(getActivity(),
						LinkListActivity.class);
			}
		});

		sendFriendBtn.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int type) {
				SystemShare systemShare = SystemShare.getSystemShare();
				systemShare.showShareDialog(getActivity(), getAppSet()
						.getInvateTitle(), getAppSet().getInvateDesc(),
						getAppSet().getInvateLinkURL(), getAppSet()
								.getInvateImageURL());
			}
		});

		settingBtn.setClickListener(new UITableView.ClickListener() {
			// type区别设置选项
			@Override
			public void onClick(int type) {
				if (showChangeClass && type == 0) {
					showClassSelectDialog(getPerson().getClassList(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ClassModel temp = getPerson()
											.getClassList().get(which);
									// 同时切换其它参数
									changeClass(temp);
								}
							});
				} else {
					IntentUtil.start_activity(getActivity(), SetActivity.class);
				}
			}
		});
	}

	private void showClassSelectDialog(ArrayList<ClassModel> classList,
			DialogInterface.OnClickListener listener) {

		int size = classList.size();
		String[] list = new String[size];

		for (int i = 0; i < size; i++) {
			ClassModel item = classList.get(i);
			list[i] = item.getCenter() + " " + item.getName();
		}

		AlertDialog selectClassDialog = new AlertDialog.Builder(getActivity())
				.setTitle("选择班级").setItems(list, listener).create();

		selectClassDialog.show();
	}

	protected void changeClass(ClassModel classModel) {

		MyPerson person = getPerson();

		if (!classModel.getId().equals(person.getClassId())) {
			person.setClassId(classModel.getId());
			person.setClassName(classModel.getName());

			person.setCenterId(classModel.getCenterId());
			person.setCenterName(classModel.getCenter());

			application.setKey(classModel.getKey());

			String centerName = getPerson().getCenterName();
			String className = getPerson().getClassName();
			userInfoDescView.setText(centerName + "  " + className);

			SharedPreferences getShare = getActivity().getSharedPreferences(
					"HappyStudy", getActivity().MODE_PRIVATE);
			SharedPreferences.Editor editor = getShare.edit();
			editor.putString("ClaseId", classModel.getId());
			editor.commit();

			// 判断播放器 播放器key失效
			if (MusicService.mPlayer != null
					&& MusicService.mPlayer.getPlayerState()) {
				MusicService.mPlayer.stop();
				MusicService.mPlayer.clearMusicList();
				MusicService.mPlayer.resetMediaPlayer();
			}
			NotificationUtils.dismiss(getActivity(),
					100);
			// 向服务器发送设备ID，并完成注册
			new PushDevice(application).registerDeviceId(); // 重新注册设备
			ActionManager.getInstance().sendBroadcast(ActionManager.CLASS_CHANGE,
					null);// 切换班级
			Helper.toast(getActivity(), "切换班级成功");
		}
	}
	
	private void autoStartActivity(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		switch (type) {
		case 2:		
		case 4:
			IntentUtil.start_activity(getActivity(),
					MyWorksActivity.class, bundle);	
			break;
		case 5:		
			IntentUtil.start_activity(getActivity(),
					MyFriendActivity.class, bundle);
			break;
		case 13:
			IntentUtil.start_activity(getActivity(),
					TimelineActivity.class, bundle);
			break;
		case 3:
			IntentUtil.start_activity(getActivity(),
					LinkListActivity.class, bundle);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActionManager.getInstance().unRegisterReceiver(ActionManager.AvatarChange,
				receiver);
		ActionManager.getInstance().unRegisterReceiver(ActionManager.CHANGE_USERNMAE,
				receiver);
		MessageManager.getInstance().removeCallBack(updateCallBack);
	}

}
