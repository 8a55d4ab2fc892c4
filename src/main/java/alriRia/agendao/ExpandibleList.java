/*
 * Shows the device's contacts as an expandable list with one group per character of letters, a
 * vertical letter strip beside it for jumping, and a search box that swaps in a filtered flat
 * list. onCreate builds the contact API, the search adapter and a cursor of letters, and onStart
 * calls init, which wires the views once per view instance and creates the group adapter. The
 * strip's height is only known after layout, so onResume starts an IndexT task that waits for it
 * and then calls getDisplayListOnChange to fill the strip and attach the adapter. Scrolling then
 * highlights the strip letters whose groups are visible.
 */
package alriRia.agendao;

import alriRia.agendao.contactos.ContactAPISdk5;
import alriRia.blockcalls.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.Normalizer;

public class ExpandibleList extends Fragment {

	/** The side index height. */
	public static int sideIndexHeight = 0;
	/**
	 * Static task shared across instances; onResume replaces it when it is null or cancelled.
	 */
	static IndexT ind;
	CursorAdapter bpa;
	Activity activity;
	public LinearLayout sideIndex;
	RelativeLayout normal;
	RelativeLayout busqueda;

	lDB db;

	Cursor let;
	int letrat = 0;

	/** The index list size. */
	private int indexListSize;

	TextView toa;
	TextView text;

	private float sideIndexX;
	private float sideIndexY;
	protected GestureDetector mGestureDetector;

	private ExpandableListView lvPhone;

	BaseExpandableListAdapter adapter;
	ContactAPISdk5 contac;

	ListView bPrin;
	EditText et;
	TextView tv;
	boolean busquedab = false;
	/**
	 * Index i of this string is both group i of the list and child i of the strip: 26 letters plus
	 * '#', 27 in all.
	 */
	String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	View views = null;
	ImageButton groupsButton;
	ImageButton addButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		indexListSize = letters.length();
		activity = getActivity();
		contac = new ContactAPISdk5();
		contac.setCr(activity.getContentResolver());
		contac.setCt(activity);
		// The search adapter starts with an empty query and is refiltered from the search box.
		bpa = new bPrincipalAF(activity, contac.bPrincipal(""), contac);
		db= new lDB(activity);
		// Letters cursor handed to the group adapter in init and closed in onDestroy.
		let= db.getLetras();
		

		mGestureDetector = new GestureDetector(activity,new ListIndexGestureListener());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.phonelist, container,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();

		init();
	}

	/**
	 * Builds the side index letters and sets the list view adapter
	 */
	public void getDisplayListOnChange() {
		// Builds only while the strip is empty, so repeated calls neither add duplicate letters
		// nor reset the adapter.
		if (sideIndex.getChildCount() < 1) {
			if (ExpandibleList.sideIndexHeight < 1) {
				// get index bar hight
				ExpandibleList.sideIndexHeight = sideIndex.getHeight();
			}

			// remove all views from side index
			sideIndex.removeAllViews();
			TextView tmpTV;
			// step between index items (A,B,C...)
			int tmpIndexListSize = indexListSize;
			// Integer division of equal sizes gives 1, so the loop below visits every letter; it
			// is 0 only when the size is 0.
			double delta = tmpIndexListSize > 0 ? (indexListSize / tmpIndexListSize)
					: 0;
			if (ExpandibleList.sideIndexHeight > 0) {
				int tm = 0;
				int tm2 = 0;
				// tm is each cell's height; tm2 leaves 50 px of margin, and 80% of it becomes the
				// text size. Example: height 1400 gives tm = 1400/27 = 51 and tm2 = 1350/27 = 50,
				// so the text is 40 px.
				tm = ExpandibleList.sideIndexHeight / indexListSize;
				tm2 = (ExpandibleList.sideIndexHeight - 50) / indexListSize;
				// i runs from 1 to 27, so charAt(i - 1) covers positions 0 to 26.
				for (double i = 1; i <= indexListSize; i = i + delta) {
					String tmpLetter = String.valueOf(letters
							.charAt((int) (i - 1)));
					tmpTV = new TextView(activity);
					tmpTV.setText(tmpLetter);

					tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							(float) (tm2 * 0.8));
					tmpTV.setGravity(Gravity.CENTER);
					tmpTV.setBackgroundResource(R.drawable.pestao);

					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, tm, 1.0f);
					tmpTV.setLayoutParams(params);
					// A true tag marks the letter as one the scroll listener may highlight; that
					// listener casts the tag to boolean.
					tmpTV.setTag(true);

					sideIndex.addView(tmpTV);
				}

				// set on touch listener for side index views
				sideIndex.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The overlay letter shows during any touch and hides on ACTION_UP, but
						// the list is still positioned for that final touch point.
						toa.setVisibility(View.VISIBLE);

						if (event.getAction() == MotionEvent.ACTION_UP) {
							toa.setVisibility(View.GONE);

						}

						sideIndexX = event.getX();
						sideIndexY = event.getY();
						displayListItem();

						return false;
					}
				});
				// set adapter
				lvPhone.setAdapter(adapter);
				boolean empty = true;
				// Expands every group so contacts appear under their letter; the group-click
				// listener keeps them from collapsing.
				for (int i = 0; i < letters.length(); i++) {
					lvPhone.expandGroup(i);
					if (empty && adapter.getChildrenCount(i) > 0) {
						empty = false;

					}
				}
				
			}
		}
	}

	protected View.OnClickListener onClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Hit test and select list item under view
	 */
	public void displayListItem() {
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndex.getHeight()
				/ indexListSize;

		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

		if (itemPosition < 0) {
			itemPosition = 0;
		} else if (itemPosition >= letters.length()) {
			itemPosition = letters.length() - 1;
		}

		lvPhone.setSelectedGroup(itemPosition);

	}

	@Override
	public void onDestroy() {
		let.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// onResume always runs before onPause, so ind is set here; a cancelled AsyncTask does not
		// call onPostExecute.
		ind.cancel(true);
		super.onPause();
	}

	@Override
	public void onResume() {

		// A finished task is neither pending nor cancelled, so it is not run again; only a new
		// task triggers a build.
		if (ind == null) {
			ind = new IndexT();
		} else if (ind.isCancelled()) {
			ind = new IndexT();
		}

		// toa is already set because init runs in onStart, before onResume.
		toa.setVisibility(View.GONE);

		if (ind.getStatus() == AsyncTask.Status.PENDING) {
			ind.execute(this);

		}
		super.onResume();
	}

	public ExpandableAF getlv() {

		// Valid only after init has created the adapter.
		return (ExpandableAF) adapter;
	}


	public bPrincipalAF getbpa() {
		return (bPrincipalAF) bpa;
	}

	public void init() {
		// A restart keeps the view, which this already set up.
		if (views == getView()) return;
		views = getView();
		lvPhone = (ExpandableListView) getView().findViewById(
				R.id.listPhone);
		bPrin = (ListView) getView().findViewById(R.id.bprincipal);
		bPrin.setAdapter(bpa);

		et = (EditText) getView().findViewById(R.id.et1);
	    et.setTypeface(ContacsAdd.type,Typeface.BOLD);
		normal = (RelativeLayout) getView().findViewById(R.id.formnormal);
		busqueda = (RelativeLayout) getView().findViewById(R.id.formbusqueda);
		tv = (TextView) getView().findViewById(R.id.tv);
		sideIndex = (LinearLayout) getView().findViewById(R.id.sideIndex);
		toa = (TextView) getView().findViewById(R.id.toasted);
		toa.setTypeface(ContacsAdd.type,Typeface.BOLD);
		toa.setVisibility(View.GONE);
		lvPhone.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// groups always stay expanded
				return true;
			}
		});
		// The overlay letter appears during a fling and hides once scrolling stops.
		lvPhone.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				
				if(scrollState==SCROLL_STATE_IDLE){
				      toa.setVisibility(View.GONE);
				}

				if(scrollState==SCROLL_STATE_FLING){
					toa.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ExpandableListView v = (ExpandableListView)listView;

				int size = letters.length();
				try{
				if (size > 0) {
					// Maps the first and last visible rows to their groups; a negative group falls
					// back to the first or last letter.
					int posti = ExpandableListView.getPackedPositionGroup(v.getExpandableListPosition(firstVisibleItem));
					int posti2 = ExpandableListView.getPackedPositionGroup(v.getExpandableListPosition((firstVisibleItem + visibleItemCount - 1)));
					TextView t;
					if(posti<0){posti=0;}
					if(posti2<0){posti2=size-1;}
					// letrat starts at the first visible group and, in the loop below, moves past
					// untagged letters until a tagged one is found, so the overlay and header show
					// the first highlightable letter in view.
					letrat=posti;
					if(posti<0){posti=size;}

					if (sideIndex.getChildAt(0) != null) {
						t = (TextView) sideIndex.getChildAt(0);
					}
					// Without a built strip nothing is highlighted. Letters before and after the
					// visible groups get the normal background, and tagged letters inside the
					// range get the highlighted one.
					if (sideIndex.getChildAt(0) != null) {
						// letters before the visible range
						for (int i = 0; i < posti; i++) {
							View child = sideIndex.getChildAt(i);

							t = (TextView) child;
							if ((boolean) t.getTag() == true) {
								sideIndex.getChildAt(i).setBackgroundResource(R.drawable.pestao);


							}

						}
						boolean encontrado=false;
						if(posti2<0){posti2=letters.length()-1;}
						// letters in the visible range
						for (int j = posti; j <= posti2; j++){
							View child = sideIndex.getChildAt(j);
							if (child != null) {


								t = (TextView) child;
								if ((boolean) t.getTag() == true) {
									child.setBackgroundResource(R.drawable.pesta);
									encontrado=true;
								}
								else if(!encontrado && letrat<letters.length()-1){
									letrat++;
								}
				            }
						}

						toa.setText(String.valueOf(letters.charAt(letrat)));
						tv.setText(String.valueOf(letters.charAt(letrat)));

						// letters after the visible range
						for (int i = posti2 + 1; i < size; i++) {
							View child = sideIndex.getChildAt(i);
							t = (TextView) child;
							if ((boolean) t.getTag() == true) {
								sideIndex.getChildAt(i).setBackgroundResource(R.drawable.pestao);



							}

						}


					}

				}
				
				}catch(Exception e){
					
				}

			}
		});

		sideIndex.setOnClickListener(onClicked);
		// The group adapter reads the letters cursor and also gets the strip.
		adapter = new ExpandableAF(let, activity,true,contac,sideIndex);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A non-empty query shows the search form and hides the normal one; clearing it
				// switches back.
				if (s.length() > 0) {
					busqueda.setVisibility(View.VISIBLE);
					normal.setVisibility(View.GONE);
					busquedab = true;
				} else {
					busqueda.setVisibility(View.GONE);
					normal.setVisibility(View.VISIBLE);
					busquedab = false;
				}
				// strip accents before filtering
				String s2 = Normalizer.normalize(s, Normalizer.Form.NFD);
				s2 = s2.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");


				// NFD splits an accented letter into its base letter plus a combining mark, which
				// the regex removes, so "Ángel" is filtered as "Angel".
				bpa.getFilter().filter(s2);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// Keeps the overlay letter above the list. The build call that follows does nothing while
		// the strip is unmeasured; IndexT repeats it once the height is known.
		toa.bringToFront();

		// Do initial update
		this.getDisplayListOnChange();
	}

	// Gesture detection
	private class ListIndexGestureListener extends
			SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Both coordinates come only from the strip's touch listener.
			if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem();
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	// Waits until the side index has been laid out, then builds it
	class IndexT extends AsyncTask<ExpandibleList, String, ExpandibleList> {

		@Override
		protected ExpandibleList doInBackground(ExpandibleList... params) {

			// Polls every 10 ms on a background thread until the strip has a positive height or
			// the task is cancelled; onPostExecute then builds on the UI thread.
			boolean t = false;
			while (t == false) {
				try {
					if (params[0].sideIndex.getHeight() > 0) {
						t = true;
					}

					Thread.sleep(10);

					if (isCancelled()) {
						break;
					}
				} catch (InterruptedException e) {
				}
			}

			return params[0];
		}

		@Override
		protected void onPostExecute(ExpandibleList result) {
			result.getDisplayListOnChange();
		}

	}

}
