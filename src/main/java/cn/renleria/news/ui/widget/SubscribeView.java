/*
 * Shows subscribed and unsubscribed items as a wrapping, vertically scrollable grid. A tap moves
 * an item between the two groups, and a long press then drag reorders subscribed items, but only
 * for items whose level is not 0. setData splits the SubscribeData into movable subscribed items
 * (mList), fixed ones (unRemove) and unsubscribed ones (unSubList). It then builds children in a
 * fixed order: title, subscribed items, tip view, second title, unsubscribed items; the hit tests
 * and insert indexes all depend on that order. onMeasure both measures and positions children,
 * onTouchEvent splits gestures into scrolling, dragging and taps, and each change is reported to
 * onManagerListener.
 */
package cn.renleria.news.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.ClickUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SubscribeView extends ViewGroup {
	private static final String TAG = "SubscribeView";
	
	private Scroller mScroller;
	
	private int sizeWidth ;
	private int sizeHeight;
	
	public SubscribeView(Context context) {
		super(context);
		init();
	}

	public SubscribeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SubscribeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * One floating SubscribeItem is created here and reused for every drag, shown through the
	 * WindowManager rather than as a child.
	 */
	private void init() {
		mManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowSubscribeItem = new SubscribeItem(getContext());
		ViewConfiguration vc = ViewConfiguration.get(getContext());
        mScroller = new Scroller(getContext());
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        
        // A 100 ms LayoutTransition animates children being added or removed. The listener keeps
        // isStart true while one runs, and whichView skips reordering while it is true.
        mController = new LayoutTransition();
        mController.setDuration(100);
        setLayoutTransition(mController);
        setAnimationCacheEnabled(true);
        mController.addTransitionListener(new LayoutTransition.TransitionListener() {
			
			@Override
			public void startTransition(LayoutTransition transition, ViewGroup container,
					View view, int transitionType) {
				isStart = true;
			}
			
			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container,
					View view, int transitionType) {
				isStart = false;
			}
		});
        // The listener is on the group itself, so it must work out which item lies under the last
        // touch point.
        setOnLongClickListener(mOnLongClickListener);
	}
	
	/**
	 * The scroller starts at the current scroll offset with the given vertical velocity;
	 * awakenScrollBars shows the scroll bars for the fling's duration.
	 */
	public void fling(int velocityY) {
        if (getChildCount() > 0) {
            mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, 0);
            awakenScrollBars(mScroller.getDuration());
            invalidate();
        }
    }
	
	/**
	 * Children already get their bounds in getMultiTotalHeight during onMeasure, so nothing is
	 * laid out here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * Content height from the last measure pass; onTouchEvent uses it as the lower scroll limit.
	 */
	int totalHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
				
		sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		int totalWidth = 0;
		totalHeight = 0;
		
		totalHeight = getMultiTotalHeight(totalWidth, totalHeight);

		// An EXACTLY spec keeps the parent's height; any other mode reports the full content
		// height.
		setMeasuredDimension(sizeWidth, (heightMode == MeasureSpec.EXACTLY) ? sizeHeight:totalHeight);
	}

	/**
	 * Flow layout: children fill a row left to right and wrap when the running width passes
	 * sizeWidth. Each wrapped row's height is that of its first child. Example with sizeWidth 300
	 * and 40 px-high children: a 300 px title sits at (0,0)-(300,40); a 100 px item makes the
	 * width 400, so it wraps to (0,40)-(100,80) and the width restarts at 100.
	 */
	private int getMultiTotalHeight(int totalWidth, int totalHeight) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			totalWidth += childWidth;
			if(i == 0) totalHeight = childHeight;
			
			if(totalWidth > sizeWidth) {
				totalWidth = 0;
				totalHeight += childHeight;
				child.layout(totalWidth, totalHeight - childHeight, totalWidth + childWidth, totalHeight);
				totalWidth += childWidth;
			}else {
				child.layout(totalWidth - childWidth, totalHeight - childHeight, totalWidth, totalHeight);
			}
		}
		return totalHeight;
	}
	
	/**
	 * Sums the measured widths of children that carry a tag; only items get tags, so titles and
	 * the tip view are skipped. Returns 0 with no children.
	 */
	private int getTextTotalWidth() {
		int totalChildWidth;
		if (getChildCount() == 0){
			totalChildWidth = 0;
		}else {
			totalChildWidth = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getTag() != null){
					totalChildWidth += child.getMeasuredWidth();
				}
			}
		}
		return totalChildWidth;
	}
	
	/**
	 * 设置订阅Item
	 */
	public void setItems() {
		/**
		 * 已订阅文字
		 */
		SubscribePageTitle pageTitle = new SubscribePageTitle(getContext());
		// MATCH_PARENT width lets the title take a whole row, so the next child wraps below it.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		pageTitle.setLayoutParams(params);
		pageTitle.setTextViewText(getResources().getString(R.string.text_subscribe));
		addView(pageTitle);
		/**
		 * 已订阅item
		 */
		for (int i = 0; i < mList.size(); i++) {
			SubscribeItem subscribeItem = new SubscribeItem(getContext());
			subscribeItem.setItemText(mList.get(i));
			// The tag holds the data object; whichView and myOnClick read it back for its level,
			// and getIds reads menu ids from the lists.
			subscribeItem.setTag(mList.get(i));
			if (longClickPosition != 1 && longClickPosition == i){
				subscribeItem.setVisibility(View.INVISIBLE);
			}else {
				subscribeItem.setVisibility(View.VISIBLE);
			}
			addView(subscribeItem);
		}
		/**
		 * 订阅管理提示
		 */
		SubscribeTipView subscribeTipView = new SubscribeTipView(getContext());
		// The tip view ends up at child index mList.size()+1, which myOnClick skips and the insert
		// indexes count on.
		addView(subscribeTipView);
		
		setUnSubscribeList();
	}
	
	/**
	 * 未订阅增加到已订阅 
	 * @param itemData	
	 */
	private void addSub(SubscribeItemData itemData,final SubscribeItem item) {
		unSubList.remove(itemData);
		mList.add(itemData);
		// The tapped item's window position becomes the start point of the move animation.
		item.getLocationInWindow(removeLocation);
		SubscribeItem subscribeItem = new SubscribeItem(getContext());
		subscribeItem.setTag(itemData);
		subscribeItem.setItemText(itemData);
			
			// After the add, mList.size() equals the tip view's child index, where the new item
			// will be inserted. With 3 items before the tap, the size is 4 and child 4 is the tip
			// view.
			getChildAt(mList.size()).getLocationInWindow(moveLocation);
		
		addView(subscribeItem,mList.size());
		item.setVisibility(View.INVISIBLE);
		removeView(item);
		
		addItemAniation(subscribeItem);
	}
	
	private void addItemAniation(SubscribeItem item) {
		AnimatorSet animatorSet =  new AnimatorSet(); 
		// Each axis starts offset by (old position minus target position) and animates to 0 over
		// 500 ms. The new view appears at the tapped item's old spot and slides into place.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(item,"translationY", removeLocation[1]-moveLocation[1], 0);
		objectAnimator.setDuration(500);
		ObjectAnimator translationX = ObjectAnimator.ofFloat(item, "translationX", removeLocation[0]-moveLocation[0], 0);
		translationX.setDuration(500);
		animatorSet.playTogether(translationX,objectAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animatorSet.start();
	}
	
	
	/**
	 *  已订阅item 增加到未订阅列表
	 * @param itemData
	 */
	private void addToUnSub(SubscribeItemData itemData,final SubscribeItem item) {
		mList.remove(itemData);
		unSubList.add(0, itemData);
		item.getLocationInWindow(removeLocation);
		SubscribeItem subscribeItem = new SubscribeItem(getContext());
		subscribeItem.setTag(itemData);
		subscribeItem.setItemText(itemData);
			// mList.size()+4 is the first unsubscribed item before the tapped view is removed.
			// With 5 items: after removal the size is 4, and child 8 is the first unsubscribed
			// item. After removeView the new view sits at 7 = size+3. With no unsubscribed items,
			// child 8 is absent and moveLocation keeps its previous value.
			if (getChildAt(mList.size() + 4) != null ) getChildAt(mList.size() + 4).getLocationInWindow(moveLocation);
		addView(subscribeItem,mList.size()+4);
		removeView(item);
		
		addItemAniation(subscribeItem);
	}
	
	public void setData(SubscribeData mData) {
		// All children are rebuilt from scratch, so any current drag selection refers to views
		// that no longer exist.
		removeAllViews();
		this.mData = mData;
		getList();
		unSubList = this.mData.getNoSubscribed();
		setItems();
	}
	
	private void getList() {
		mList = new ArrayList<SubscribeItemData>();
		unRemove = new ArrayList<SubscribeItemData>();
		for (int i=0 ; i < mData.getSubscribed().size() ; i++){
			// Items marked "YES" go to mList and can be moved. The rest go to unRemove and always
			// come ahead of mList when reported. A null getIsDelete() throws NullPointerException.
			if (mData.getSubscribed().get(i).getIsDelete().equals("YES")) {
				mList.add(mData.getSubscribed().get(i));
			}else {
				unRemove.add(mData.getSubscribed().get(i));
			}
		}
	}
	/**
	 * set 未订阅列表
	 */
	public void setUnSubscribeList() {
		/**
		 * 未订阅文字
		 */
		SubscribePageTitle pageTitle = new SubscribePageTitle(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		pageTitle.setLayoutParams(params);
		pageTitle.setTextViewText(getResources().getString(R.string.text_un_subscribe));
		addView(pageTitle);
		
		for (int i = 0; i < unSubList.size(); i++) {
			SubscribeItem subscribeItem = new SubscribeItem(getContext());
			subscribeItem.setItemText(unSubList.get(i));
			subscribeItem.setTag(unSubList.get(i));
			
			addView(subscribeItem);
		}
	}
	OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// lastX/lastY are view-local, so this view's window offset is added to match the
			// children's getLocationInWindow values. The filled window array is then reused by
			// later ACTION_MOVE events.
			int rawX = lastX;
			int rawY = lastY;
			getLocationInWindow(window);
			return whichView(rawX + window[0], rawY + window[1],true);
		}
	};
	
	long downTime;
	int downX;
	int downY;
	
	/**
	 * True while a LayoutTransition is running.
	 */
	boolean isStart;
	int movePosition;
	List<SubscribeItemData> temp = new ArrayList<SubscribeItemData>();
	/**
	 * True from a successful long press until ACTION_UP/CANCEL; it gates drag handling and the
	 * final listener report.
	 */
	boolean longClick = false;
	SubscribeItem mWindowSubscribeItem;
	SubscribeData mData;
	LayoutTransition mController;
	List<SubscribeItemData> mList = new ArrayList<SubscribeItemData>();
	List<SubscribeItemData> unRemove = new ArrayList<SubscribeItemData>();
	/**
	 * Child index of the dragged item, which is its mList index + 1; -1 when no drag is active.
	 */
	int longClickPosition = -1;
	int[] removeLocation = new int[2];
	int[] moveLocation = new int[2];
	/**
	 * Set by the first long press and never cleared here.
	 */
	boolean editMode;
	View selectView;
	SubscribeItemData selectItem;
	
	List<SubscribeItemData> unSubList = new ArrayList<SubscribeItemData>();
	/**
	 * Window offset of this view, filled by getLocationInWindow.
	 */
	int[] window = new int[2];
	/**
	 * 判断触摸位置在那个 Item 上
	 * @param x	x轴坐标
	 * @param y	y轴坐标
	 * @param isSelect	是否选中一个item 
	 * @return true为找到该view
	 */
	private boolean whichView(int x, int y,boolean isSelect) {
		// Only children 1..mList.size() are scanned, so only subscribed items can be long-pressed
		// or used as drop targets.
		for (int i = 1; i < mList.size()+1; i++) {
			View item = getChildAt(i);
			int[] location = new int[2];
			item.getLocationInWindow(location);
			// Strict comparisons mean a point exactly on an item's edge misses it.
			if (x > location[0] && y > location[1] 
					&& x < location[0] + item.getWidth() 
					&& y < location[1] + item.getHeight()){
				if (i > 0){
					// Without a stored user id, the login screen opens instead and the event
					// counts as handled.
					if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(getContext()))){
						Intent intent = new Intent(getContext(), MddleLayerLogin.class);
						getContext().startActivity(intent);
						return true;
					}
				
				SubscribeItemData view = (SubscribeItemData) item.getTag();
				// Level 0 items are never selected or moved; hovering over one during a drag only
				// moves the floating copy.
				if (view.getLevel() != 0){
					if (isSelect){
					longClick  = true;
					longClickPosition = i;
					editMode = true;
					
					selectItem = mList.get(longClickPosition - 1);
					addViewToWindow(x, y);
					
					selectView = item;
					selectView.setVisibility(View.INVISIBLE);
					}else {
						movePosition = i;
						// Example: dragging the item at child 2 over child 4 removes list index 1,
						// reinserts it at list index 3, moves its view to child 4, and sets
						// longClickPosition to 4.
						if (movePosition != longClickPosition && !isStart){
							mList.remove(longClickPosition - 1);
							removeView(selectView);
							mList.add(movePosition - 1, selectItem);
							selectView.setVisibility(View.INVISIBLE);
							addView(selectView, movePosition);
							longClickPosition = movePosition;
						}
						selectView.setVisibility(View.INVISIBLE);
						updateViewXY(x, y);
						
					}
				}else if (!isSelect) {
					updateViewXY(x, y);
				}
				return true;
				}
			}
			if (!isSelect){
				// && binds before ||. The item jumps to the first slot when y is more than half an
				// item above the first item's top, e.g. top 200, height 40 gives y < 180. It jumps
				// to the last slot when y is below the last item's vertical middle.
				if (i == 1 && y < (location[1] - item.getHeight()/2) || i == mList.size() && y > (location[1] + item.getHeight()/2) ){
					movePosition = i;
					if (movePosition != longClickPosition && !isStart){
						mList.remove(longClickPosition - 1);
						removeView(selectView);
						mList.add(movePosition - 1, selectItem);
						selectView.setVisibility(View.INVISIBLE);
						addView(selectView, movePosition);
						longClickPosition = movePosition;
					}
					selectView.setVisibility(View.INVISIBLE);
					updateViewXY(x, y);
					return true;
				}	
				updateViewXY(x, y);
			}
			
		}
		// False means no subscribed item was hit, so the long click is not consumed.
		return false;
	}
	private void doOnOutSide() {
	}
	int lastX;
	int lastY;
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean consume = false;
		
		int action = event.getAction();
		
		// An ACTION_DOWN with edge flags is dropped and false is returned, so this view gets no
		// further events from that gesture.
		if(event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) { }
		else {
			
			// Every other event, including ACTION_UP, feeds the velocity tracker that the fling
			// reads.
			obtainVelocityTracker(event);
			lastX = (int) event.getX();
			lastY = (int) event.getY(); 
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downX = (int) event.getX();
				downY = (int) event.getY();
				if(!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionY = lastY;
				break;
			case MotionEvent.ACTION_MOVE:
				// dy is positive when the finger moved up, which scrolls the content toward its
				// end.
				int dy = mLastMotionY - lastY;

				if (editMode){
					if (longClick){
						whichView((int)event.getX() + window[0], (int)event.getY() + window[1],false);
						// During a drag the sign flips, so moving the finger down scrolls toward
						// lower items.
						dy = -dy;
					}
				}
				
				mLastMotionY = lastY;		
				if(dy < 0) {
					if(getScrollY() > 0) {
						scrollBy(0, dy);
					}
					break;
				}
				
				if(dy > 0) {
					Rect rect = new Rect();
					getLocalVisibleRect(rect);
					
					// Scrolling down continues while scrollY ≤ totalHeight − visible height. With
					// 1500 total and 1000 visible, it stops after scrollY passes 500, which one
					// step can overshoot.
					mIsInEdge = (getScrollY() > totalHeight - (rect.bottom - rect.top)) ? false : true;
					if(mIsInEdge) {
						scrollBy(0, dy);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (editMode){
					longClickPosition = -1;
					// Removing the APPEARING animator makes later added children appear without
					// animation.
					mController.setAnimator(LayoutTransition.APPEARING, null);
					selectView.setVisibility(View.VISIBLE);
				}
				if (longClick){
					removeWindowView();
					
					// The order reported is unRemove first, then mList, matching getIds.
					if (mOnManagerListener != null){
						temp = new ArrayList<SubscribeItemData>();
						temp.addAll(unRemove);
						temp.addAll(mList);
						mData.setSubscribed(temp);
						mData.setNoSubscribed(unSubList);
						mOnManagerListener.subscribe(getIds(),getUnSub(),mData);
					}
				}
				longClick = false;
				
				final VelocityTracker velocityTracker = mVelocityTracker; 
	            // Velocity is computed in pixels per second and capped at the system maximum.
	            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
	            
	            int initialVelocity = (int) velocityTracker.getYVelocity();

	            if ((Math.abs(initialVelocity) > mMinimumVelocity) && getChildCount() > 0) {
	                // Negated because content scrolls opposite to the finger's motion.
	                fling(-initialVelocity);
	            }
	            releaseVelocityTracker();
	            
	            isMove=false;
	     
	            // Movement over 30 px on either axis means the gesture is not a tap.
	            if(Math.abs(lastY-downY)>30||Math.abs(lastX-downX)>30){
	            	isMove=true;
	            }

				// A tap needs under 500 ms, no movement, and ClickUtil's onClick() returning true.
				if(((System.currentTimeMillis()-downTime)<500)&&(!isMove)){
						if(ClickUtil.getInstance().onClick()){
							getLocationInWindow(window);
							myOnClick(lastX + window[0], lastY + window[1]);
						}
				}
				
				break;
			}
			
			// setOnLongClickListener made this view long-clickable, so super handles the press
			// timing that fires the long click.
			consume = super.onTouchEvent(event);
		}
		
		return consume; 
	}
	
	boolean isMove;
	
	
	boolean mIsInEdge;
	
	int mLastMotionY;
	/**
	 *  点击切换订阅状态
	 * @param x
	 * @param y
	 */
	private void myOnClick(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			int[] location = new int[2];
			item.getLocationInWindow(location);
			
			if (x > location[0] && y > location[1] 
					&& x < location[0] + item.getWidth() 
					&& y < location[1] + item.getHeight()){
				// Skips the first title (0), the tip view (size+1) and the second title (size+2).
				if (i > 0 && i != mList.size() + 1 && i != mList.size() + 2){
					if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(getContext()))){
						Intent intent = new Intent(getContext(), MddleLayerLogin.class);
						getContext().startActivity(intent);
						break;
					}
					
					SubscribeItemData view = (SubscribeItemData) item.getTag();
					if (view.getLevel() == 0){
					}else {
						// Indexes 1..mList.size() are subscribed items; indexes above size+2 are
						// unsubscribed ones.
						if (i > 0 && i < mList.size() + 1){
							addToUnSub(view,(SubscribeItem) item);
							if (mOnManagerListener != null){
								mData.setNoSubscribed(unSubList);
								
								temp = new ArrayList<SubscribeItemData>();
								temp.addAll(unRemove);
								temp.addAll(mList);
								mData.setSubscribed(temp);
								mOnManagerListener.subscribe(getIds(),getUnSub(),mData);
							}
						}else if (i > mList.size() + 2){
							addSub(view,(SubscribeItem) item);
							if (mOnManagerListener != null){
								mData.setNoSubscribed(unSubList);
								
								temp = new ArrayList<SubscribeItemData>();
								temp.addAll(unRemove);
								temp.addAll(mList);
								mData.setSubscribed(temp);
								mOnManagerListener.subscribe(getIds(),getUnSub(),mData);
							}
						}
					}
					break;
				} 
				
			}
		
		}
	}
	
	//获取订阅id列表
	private LinkedList<Long> getIds() {
		LinkedList<Long> _list = new LinkedList<Long>();
		for (int j=0; j<unRemove.size(); j++) {
			// Long.parseLong throws NumberFormatException when a menu id is not a plain decimal
			// long.
			_list.add(Long.parseLong(unRemove.get(j).getMenuId()));
		}
		for (int i = 0; i < mList.size(); i++) {
			_list.add(Long.parseLong(mList.get(i).getMenuId()));
		}
		return _list;
	}
	
	/**
	 * 未订阅列表 id
	 * @return
	 */
	private LinkedList<Long> getUnSub(){
		// Ids of unsubscribed items, in display order.
		LinkedList<Long> _list = new LinkedList<Long>();
		for (int i=0 ; i < unSubList.size() ; i++){
			_list.add(Long.parseLong(unSubList.get(i).getMenuId()));
		}
		
		return _list;
		
	}
	private WindowManager mManager;
	private void addViewToWindow(int x,int y){
		
		mWindowSubscribeItem.setItemText(selectItem);
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.height = LayoutParams.WRAP_CONTENT;
		mParams.width = LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// Not focusable and not touch-modal, so touches outside the floating copy still reach this
		// view and keep the drag going.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The copy is centred on the touch point. Before it is first laid out its width and height
		// are 0, so its top-left corner starts at the point.
		mParams.x = x - (mWindowSubscribeItem.getWidth() / 2);
		mParams.y = y - (mWindowSubscribeItem.getHeight() / 2);
		
			mManager.addView(mWindowSubscribeItem, mParams);
	}
	
	private void updateViewXY(int x ,int y) {
		//更新浮动窗口位置参数  
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.height = LayoutParams.WRAP_CONTENT;
		mParams.width = LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The same parameters are rebuilt on every move so that only the position changes.
		mParams.x = x - (mWindowSubscribeItem.getWidth() / 2);
		mParams.y = y - (mWindowSubscribeItem.getHeight() / 2);
		
		mManager.updateViewLayout(mWindowSubscribeItem, mParams);  
	}  
	
	private void removeWindowView() {
		// Guards against a window manager or floating item that was never created.
		if (mManager == null || mWindowSubscribeItem == null) {
			return;
		}
			mManager.removeView(mWindowSubscribeItem);
	}
	
	
	
	VelocityTracker mVelocityTracker;
	int mMaximumVelocity, mMinimumVelocity;
	
	/**
	 * The tracker is created lazily on the first event and recycled on ACTION_UP/CANCEL.
	 */
	private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }
	private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
        	mVelocityTracker.recycle();
        	mVelocityTracker = null;
        }
    }
	
	onManagerListener mOnManagerListener;
	public void setOnManagerListener(onManagerListener onManagerListener){
		mOnManagerListener = onManagerListener;
	}
	public interface onManagerListener {
		/**
		 * ids lists subscribed menu ids (unRemove then mList), lossIds lists unsubscribed ones,
		 * and mData carries both updated lists.
		 */
		public void subscribe(LinkedList<Long> ids,LinkedList<Long> lossIds, SubscribeData mData);
	}
	
}
