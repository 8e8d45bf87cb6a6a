/*
 * Shows a paged list of publications loaded from a web service, with a filter panel for country,
 * topic, author, type, a date range and free search text. onCreate seeds each filter list with a
 * placeholder at index 0 and starts a chain of AsyncTasks: topics, then types, then authors, then
 * the first page of publications. Spinner and dialog choices are held in the selected* objects and
 * only become the numeric ids that GetPublications sends when search() runs or the filter panel is
 * opened. Paging moves a start/end window of 10 as the list is scrolled down, and pullToRefresh
 * makes the next finished load replace the list instead of appending to it. Tapping a row replaces
 * the container with a details fragment.
 */
package ids.undp.fragments.publications;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.newPages.PublicationsFragmentActivity;
import ids.undp.adapter.PublicationsAdapter;
import ids.undp.adapter.PublicationsCountryAdapter;
import ids.undp.adapter.SpinnerAuthorsAdapter;
import ids.undp.adapter.SpinnerTopicsAdapter;
import ids.undp.adapter.SpinnerTypesAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.classes.SimpleDividerItemDecoration;
import ids.undp.models.Author;
import ids.undp.models.Country;
import ids.undp.models.Publication;
import ids.undp.models.Topic;
import ids.undp.models.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Rows report taps back through onItemClicked, so this fragment is the adapter's click listener.
 */
public class PublicationsListFragment extends Fragment implements PublicationsAdapter.RecyclerViewOnItemClickListener {

    /**
     * Bound to allPublications itself, so every change to that list must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private PublicationsAdapter adapter;
    /**
     * A copy of MyApplication.allCountries, refilled each time the country dialog opens or its
     * search text is emptied.
     */
    ArrayList<Country> allCountries = new ArrayList<>();
    private ArrayList<Topic> allTopics = new ArrayList<>();
    private ArrayList<Author> allAuthors = new ArrayList<>();
    private ArrayList<Type> allTypes = new ArrayList<>();
    private ArrayList<Publication> allPublications = new ArrayList<>();
    ImageView back;
    /**
     * Reassigned by the country dialog. spinnerCountries stays bound to the instance it received
     * in findViews.
     */
    PublicationsCountryAdapter countryAdapter;

    private Spinner spinnerCountries, spinnerTopics, spinnerAuthors, spinnerTypes;
    private SpinnerTopicsAdapter topicsAdapter;
    private SpinnerAuthorsAdapter authorsAdapter;
    private SpinnerTypesAdapter typesAdapter;
    private SwipeRefreshLayout swipeContainer;
    private RelativeLayout rlFromDate, rlToDate, searchlayoutall;
    RelativeLayout rlContent;


    /**
     * Set to today's date just before each date dialog opens, and used only as that dialog's
     * starting date.
     */
    int mDay;
    int mMonth;
    int mYear;
    private EditText etSearch;
    private DrawerLayout drawer_layout;
    private TextView tvNoData, tvFromDate, tvToDate, tvSearch, tvClear;
    private RecyclerView rvPublications;
    private LinearLayoutManager llm;
    /**
     * Scroll figures from the layout manager, refreshed on each downward scroll and compared in
     * the paging check.
     */
    private int visibleItemCount;
    private ImageView ivFilter;
    TextView tvCountries;

    private int totalItemCount;
    private int pastVisibleItems;

    private ProgressBar progress;
    /**
     * Set by the swipe-to-refresh listener and consumed by the next GetPublications.onPostExecute,
     * which empties the list before adding the new page.
     */
    private boolean pullToRefresh = false;
    /**
     * Stops the scroll listener from starting a page load while it is set.
     */
    private boolean flagLoading = false;

    /**
     * fromDate and toDate are sent with every publications request. returnedDateFrom and
     * returnedDateTo keep the last picked dates, so opening the filter panel puts them back after
     * they have been changed.
     */
    private String fromDate = "10-05-2010", toDate = "10-05-2019", returnedDateFrom = "10-05-2010", returnedDateTo = "10-05-2019";
    /**
     * When a spinner is at its placeholder, each of these is a fresh instance standing for "no
     * choice". search() and closeFilter read their getId() values.
     */
    private Topic selectedTopic = new Topic();
    private Country selectedCountry = new Country();
    private Author selectedAuthor = new Author();
    private Type selectedType = new Type();
    /**
     * The filter ids that GetPublications actually sends. clear() and closing the filter panel set
     * them to 0.
     */
    private int countryId = 0, topicId = 0, authorId = 0, typeId = 0;

    /**
     * Item window for the next request. end - start is always 10 when set here, by refreshItems,
     * by search or by addLastPublications.
     */
    private int start = 0, end = 10;
    TextView language;

    boolean loadMore = false;
    /**
     * Read from a boolean resource and passed to every adapter so that rows can use the tablet
     * layout.
     */
    boolean tabletSize;

    /**
     * The context argument is not used. The fragment is returned with no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        PublicationsListFragment f = new PublicationsListFragment();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, its lists and its running tasks alive across configuration changes,
        // so the chain started below is not repeated on rotation.
        setRetainInstance(true);
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        adapter = new PublicationsAdapter(getActivity(), allPublications, this, tabletSize);

        // Countries are not requested here. The list holds whatever the application-wide list
        // contains when onCreate runs.
        allCountries.addAll(MyApplication.allCountries);
        countryAdapter = new PublicationsCountryAdapter(getActivity(), allCountries, tabletSize);

        // Index 0 of each filter list is a placeholder carrying the "select" label. The spinner
        // listeners treat position 0 as no selection, and each loader task puts this placeholder
        // back first.
        Topic topic = new Topic();
        topic.setNameAr(getString(R.string.select_topic3));
        topic.setName(getString(R.string.select_topic3));
        allTopics.add(topic);
        topicsAdapter = new SpinnerTopicsAdapter(getActivity(), allTopics, tabletSize);


        Author author = new Author();
        author.setNameAr(getString(R.string.select_author));
        author.setNameEn(getString(R.string.select_author));
        allAuthors.add(author);
        authorsAdapter = new SpinnerAuthorsAdapter(getActivity(), allAuthors, tabletSize);

        Type type = new Type();
        type.setNameAr(getString(R.string.select_type));
        type.setNameEn(getString(R.string.select_type));
        allTypes.add(type);
        typesAdapter = new SpinnerTypesAdapter(getActivity(), allTypes, tabletSize);

        // Starts the chain GetTopics → GetTypes → GetAuthors → GetPublications, so the filter
        // lists are loaded before the first page of publications is requested.
        getTopics = new GetTopics();
        // This runs before any view exists, so the tasks' onPreExecute hits a null swipeContainer.
        // Their try/catch blocks absorb that.
        getTopics.execute();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_publications_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up through the activity rather than the fragment's root. rlContent must
        // be found before the font and title calls below.
        findViews();
        Actions.overrideFonts(getActivity(), rlContent);
        Actions.setTitleBar(getActivity(), getString(R.string.publications));

    }

    TextView tvTitle;

    private void findViews() {
        // Runs first, binding the adapter, the swipe listener and the scroll listener. The lines
        // after it look up rvPublications and swipeContainer again by the same ids.
        InitializeRecycler();
        tvCountries = getActivity().findViewById(R.id.tvCountries);
        tvSearch = getActivity().findViewById(R.id.tvSearch);
        tvClear = getActivity().findViewById(R.id.tvClear);
        tvNoData = getActivity().findViewById(R.id.tvNoData);
        rlContent = getActivity().findViewById(R.id.rlContent);
        etSearch = getActivity().findViewById(R.id.etSearch);
        swipeContainer = getActivity().findViewById(R.id.swipeContainer);
        rvPublications = getActivity().findViewById(R.id.rvPublications);

        rlFromDate = getActivity().findViewById(R.id.rlFromDate);
        rlToDate = getActivity().findViewById(R.id.rlToDate);
        progress = getActivity().findViewById(R.id.progressbar);
        ivFilter = getActivity().findViewById(R.id.ivFilter);
        language = getActivity().findViewById(R.id.language);
        language.setVisibility(View.VISIBLE);
        spinnerCountries = getActivity().findViewById(R.id.spinnerCountries);

        // Each spinner gets the adapter built in onCreate. Position 0 shows the placeholder until
        // the loader tasks fill the list.
        spinnerCountries.setAdapter(countryAdapter);
        spinnerCountries.setSelection(0);
        spinnerTopics = getActivity().findViewById(R.id.spinnerTopics);

        spinnerTopics.setAdapter(topicsAdapter);
        spinnerTopics.setSelection(0);
        spinnerAuthors = getActivity().findViewById(R.id.spinnerAuthors);

        spinnerAuthors.setAdapter(authorsAdapter);
        spinnerAuthors.setSelection(0);
        spinnerTypes = getActivity().findViewById(R.id.spinnerType);

        spinnerTypes.setAdapter(typesAdapter);
        spinnerTypes.setSelection(0);
        tvToDate = getActivity().findViewById(R.id.tvToDate);
        tvFromDate = getActivity().findViewById(R.id.tvFromDate);
        tvTitle = getActivity().findViewById(R.id.tvTitle);
        drawer_layout = getActivity().findViewById(R.id.drawer_layout);
        searchlayoutall = getActivity().findViewById(R.id.searchlayoutall);

        // Only "en" gives left-to-right. Every other language value lays the content out
        // right-to-left.
        if (MyApplication.lang.equals("en")) {
            rlContent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvTitle.setGravity(Gravity.LEFT);
        } else {
            rlContent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tvTitle.setGravity(Gravity.RIGHT);

        }

        // This adds a second decoration on top of the vertical divider that InitializeRecycler
        // already added.
        rvPublications.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.publication_divider));

        // Both date rows open the same picker. The callback tells from and to apart by comparing
        // the clicked view with rlFromDate.
        rlFromDate.setOnClickListener(view -> showDateTimePickerFrom(rlFromDate));
        rlToDate.setOnClickListener(view -> showDateTimePickerFrom(rlToDate));

        spinnerTopics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a row only changes selectedTopic. topicId is updated later, by search()
                // or by opening the filter panel.
                if (i != 0) {
                    selectedTopic = topicsAdapter.getItem(i);
                } else {
                    selectedTopic = new Topic();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerAuthors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    selectedAuthor = authorsAdapter.getItem(i);
                } else {
                    selectedAuthor = new Author();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    selectedType = typesAdapter.getItem(i);
                } else {
                    selectedType = new Type();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The keyboard's Done action runs the same search as tvSearch. Returning true consumes the
        // action so the keyboard does not handle it again.
        etSearch.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                search(textView);
                return true;
            }
            return false;
        });

        // The title and the filter icon both toggle the filter panel.
        tvTitle.setOnClickListener(view -> closeFilter(tvTitle));

        ivFilter.setOnClickListener(view -> closeFilter(ivFilter));

        tvSearch.setOnClickListener(view -> search(tvSearch));
        tvClear.setOnClickListener(view -> clear(tvClear));

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    selectedCountry = countryAdapter.getItem(i);

                } else {
                    selectedCountry = new Country();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Opens a searchable country list in a dialog. A tap there sets selectedCountry and the
        // tvCountries label, and leaves spinnerCountries as it was.
        tvCountries.setOnClickListener(view -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            int layout = R.layout.list_popup;
            View dialogView = inflater.inflate(layout, null);

            TextView btOk = (TextView) dialogView.findViewById(R.id.btOk);
            RelativeLayout llHeader = (RelativeLayout) dialogView.findViewById(R.id.llHeader);
            TextView tvHeader = (TextView) dialogView.findViewById(R.id.tvHeader);
            RelativeLayout rlSearch = dialogView.findViewById(R.id.rlSearch);
            EditText etCountries = (EditText) dialogView.findViewById(R.id.etCountries);
            ImageButton btnClear = dialogView.findViewById(R.id.btnClear);
            ListView lvValues = (ListView) dialogView.findViewById(R.id.lvValues);
            btOk.setVisibility(View.GONE);
            tvHeader.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            etCountries.setText("");
            // The list is rebuilt from the application-wide countries on each open, so filtering
            // from an earlier open does not carry over.
            allCountries.clear();
            allCountries.addAll(MyApplication.allCountries);
            countryAdapter = new PublicationsCountryAdapter(getActivity(), allCountries, tabletSize);
            countryAdapter.notifyDataSetChanged();
            // The header direction tests for "ar", while findViews tests for "en". Any other
            // language gives the header LTR but the content RTL.
            if (MyApplication.lang.equals("ar")) {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                llHeader.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            etCountries.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Empty text restores the full list with a new adapter and rebinds the
                    // ListView. Any other text filters through the current adapter's Filter.
                    if (charSequence.length() == 0) {
                        btnClear.setVisibility(View.GONE);
                        Actions.closeKeyboard(getActivity());
                        allCountries.clear();
                        allCountries.addAll(MyApplication.allCountries);
                        countryAdapter = new PublicationsCountryAdapter(getActivity(), allCountries, tabletSize);
                        countryAdapter.notifyDataSetChanged();
                        lvValues.setAdapter(countryAdapter);
                    } else {
                        countryAdapter.getFilter().filter(charSequence);
                        btnClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Emptying the text goes through onTextChanged with length 0, which restores the full
            // list and hides this button.
            btnClear.setOnClickListener(view12 -> etCountries.setText(""));


            ImageButton btClose = dialogView.findViewById(R.id.btClose);
            lvValues.setAdapter(countryAdapter);
            lvValues.setDivider(null);
            lvValues.setDividerHeight(0);
            dialogBuilder.setView(dialogView);

            Dialog dialog = dialogBuilder.create();
            dialog.setCancelable(true);
            btClose.setOnClickListener(view13 -> dialog.dismiss());


            Window window = dialog.getWindow();
            // Sizes the dialog to 90% of the activity's decor view in both directions. For
            // example, a 1080 by 1920 decor gives 972 by 1728 after the int cast truncates.
            window.setLayout((int) (getActivity().getWindow().peekDecorView().getWidth() * (0.9)), (int) (getActivity().getWindow().peekDecorView().getHeight() * (0.9)));
            dialog.show();

            // Position i is read from the adapter currently bound to lvValues, which is the
            // filtered one while text is entered.
            lvValues.setOnItemClickListener((adapterView, view1, i, l) -> {
                selectedCountry = countryAdapter.getItem(i);
                tvCountries.setText(selectedCountry.toString());
                dialog.dismiss();
            });
        });

    }

    /**
     * Puts fixed dates back, resets the labels, returns every spinner to its placeholder and
     * zeroes the ids, then empties the list and reloads the first page.
     */
    public void clear(View view) {
        fromDate = "10-05-2010";
        toDate = "10-05-2020";
        tvFromDate.setText(getString(R.string.from_date));
        tvToDate.setText(getString(R.string.to));
        etSearch.setText("");
        tvCountries.setText(getString(R.string.select_country));
        // setSelection(0) fires the item listeners only when the position changes, and that resets
        // the selected objects to their placeholders.
        spinnerCountries.setSelection(0);
        spinnerTopics.setSelection(0);
        spinnerAuthors.setSelection(0);
        spinnerTypes.setSelection(0);
        countryId = 0;
        typeId = 0;
        topicId = 0;
        authorId = 0;
        // The list is emptied here because refreshItems only appends while pullToRefresh is false.
        allPublications.clear();
        adapter.notifyDataSetChanged();
        refreshItems();
    }

    public void search(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when nothing has focus. In that case the keyboard is left
        // alone.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The list is emptied first, so the page returned by the new request replaces the old
        // results.
        allPublications.clear();
        adapter.notifyDataSetChanged();
        // Spinner and dialog choices become the ids here. GetPublications reads these fields
        // later, on its background thread.
        countryId = selectedCountry.getId();
        topicId = selectedTopic.getId();
        authorId = selectedAuthor.getId();
        Log.wtf("searchauthorId", "" + authorId);
        Log.wtf("search fromDate", fromDate);
        Log.wtf("search toDate", toDate);
        typeId = selectedType.getId();
        // Paging restarts at the first window. The literals passed to execute below match these
        // values.
        start = 0;
        end = 10;
        getPublications = new GetPublications();
        getPublications.execute("0", "10");
    }

    /**
     * Toggles the filter panel. Closing zeroes the ids and clears the search text but keeps the
     * selected objects and the dates, so reopening applies the earlier choices again.
     */
    public void closeFilter(View view) {
        if (searchlayoutall.getVisibility() == View.VISIBLE) {
            ivFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.filter));
            searchlayoutall.setVisibility(View.GONE);
            typeId = 0;
            authorId = 0;
            topicId = 0;
            countryId = 0;
            etSearch.setText("");

        } else {
            // Opening applies the current choices and the last picked dates at once, before Search
            // is pressed, so pages loaded by scrolling already use them.
            ivFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.filtered));
            searchlayoutall.setVisibility(View.VISIBLE);
            countryId = selectedCountry.getId();
            topicId = selectedTopic.getId();
            authorId = selectedAuthor.getId();
            typeId = selectedType.getId();
            fromDate = returnedDateFrom;
            toDate = returnedDateTo;


        }

    }

    public String showDateTimePickerFrom(final View view) {
        final Calendar c = Calendar.getInstance();
        // The dialog starts on today's date. Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                (view1, year, monthOfYear, dayOfMonth) -> {
                    // The picker gives a zero-based month, hence the + 1. Month and day are padded
                    // to two digits. For example, year Y with monthOfYear 2 and dayOfMonth 5 gives
                    // "03" and "05", so the result is "Y-03-05".
                    String mon = String.valueOf(monthOfYear + 1);
                    String day = String.valueOf(dayOfMonth);
                    if (mon.length() == 1) {
                        mon = "0" + mon;
                    }
                    if (day.length() == 1) {
                        day = "0" + day;
                    }
                    // A pick updates the label, the value sent to the server and the remembered
                    // value, which closeFilter restores on opening.
                    if (view == rlFromDate) {
                        returnedDateFrom = year + "-" + mon + "-" + day;
                        tvFromDate.setText(year + "-" + mon + "-" + day);
                        fromDate = year + "-" + mon + "-" + day;
                    } else {
                        returnedDateTo = year + "-" + mon + "-" + day;
                        tvToDate.setText(year + "-" + mon + "-" + day);
                        toDate = year + "-" + mon + "-" + day;
                    }

                }, mYear, mMonth, mDay);

        datePickerDialog.show();

        // Always returns an empty string. The click listeners ignore the result.
        return "";
    }

    public void InitializeRecycler() {
        llm = new LinearLayoutManager(getActivity());
        rvPublications = getActivity().findViewById(R.id.rvPublications);
        progress = getActivity().findViewById(R.id.progressbar);
        rvPublications.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.line_divider));
        rvPublications.setLayoutManager(llm);
        rvPublications.setAdapter(adapter);

        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        rvPublications.setItemAnimator(null);
        swipeContainer = getActivity().findViewById(R.id.swipeContainer);
        // refreshItems starts the task before the flag is set. The flag is still in place in time,
        // because onPostExecute runs on the UI thread after this lambda returns.
        swipeContainer.setOnRefreshListener(() -> {
            refreshItems();
            pullToRefresh = true;

        });

        rvPublications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolling can start a page load.
                if (dy > 0) {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisibleItems = llm.findLastCompletelyVisibleItemPosition();
                    if (!flagLoading) {
                        // Uses the last completely visible position plus the child count. For
                        // example, with 10 items, 5 children and position 5 as the last fully
                        // visible, 5 + 5 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            flagLoading = true;

                            addLastPublications();
                        }
                    }
                }
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeContainer.setRefreshing(false);
    }

    GetTopics getTopics;
    GetAuthors getAuthors;
    GetTypes getTypes;
    GetPublications getPublications;

    /**
     * Reloads from the first window. It does not empty the list itself, which is left to
     * pullToRefresh or to the caller.
     */
    private void refreshItems() {
        swipeContainer.setRefreshing(false);
        start = 0;
        end = 10;
        getPublications = new GetPublications();
        getPublications.execute("" + start, "" + end);
    }

    public void addLastPublications() {
        // Slides the window forward by 10. For example, after the first page, start 0 and end 10
        // become start 10 and end 20.
        start = end;
        end = end + 10;
        // Further pages are requested only when at least one publication is already listed.
        if (allPublications.size() > 0) {

            loadMore = true;
            getPublications = new GetPublications();
            getPublications.execute("" + start, "" + end);
            // flagLoading is cleared as soon as the task is queued. AsyncTask's default executor
            // runs tasks one after another, so further requests wait in order.
            flagLoading = false;

        }

    }

    /**
     * Only stops the swipe spinner. The logging has no other effect.
     */
    private void onItemsLoadComplete() {
        Log.d("Recycler", "Refreshed");

        swipeContainer.setRefreshing(false);

    }

    public class GetTopics extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // swipeContainer is still null when this task is started from onCreate. The catch
            // absorbs the resulting exception.
            try {
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("parentId", "0");
            postDataParams.put("year", "0");

            // Topics come from the chartingservices base. The other tasks use MyApplication.link.
            String result = ConnectionRequests.POST(MyApplication.chartingservices + MyApplication.webserviceLinks.get(MyApplication.GET_TOPICS_BY_PARENT).getUrl(), postDataParams);
            try {

                // The list is rebuilt with its placeholder first. If parsing throws, only the
                // placeholder remains.
                allTopics.clear();
                Topic tp = new Topic();
                tp.setNameAr(getString(R.string.select_topic3));
                tp.setName(getString(R.string.select_topic3));
                allTopics.add(tp);
                allTopics.addAll(GlobalFunctions.GetTopicsByParent(result));

            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_TOPICS_BY_PARENT).getErrorCode());

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onItemsLoadComplete();

            // The spinner is told about the rebuilt list here, on the UI thread.
            topicsAdapter.notifyDataSetChanged();


            // Types, then authors, are requested only after topics have arrived.
            getTypes = new GetTypes();
            getTypes.execute();
        }
    }

    public class GetPublications extends AsyncTask<String, Void, String> {

        /**
         * Read from etSearch in onPreExecute on the UI thread, so the background request uses the
         * text as it was when the task started.
         */
        String searchText = "";
        /**
         * Each task gets its own page, so a later task cannot add rows to an earlier task's
         * result.
         */
        ArrayList<Publication> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // block touches on the window while loading
            try {
                // The flag set here is cleared at the end of onPostExecute.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchText = etSearch.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postDataParams = new HashMap<>();

            // The filter ids and dates are read from the fragment's fields when this runs, not
            // when execute was called, so a search made while this task waits in the queue affects
            // its request.
            postDataParams.put("searchText", searchText);
            postDataParams.put("countryId", "" + countryId);
            postDataParams.put("language", MyApplication.lang);
            postDataParams.put("count", "" + MyApplication.count);
            postDataParams.put("authorId", "" + authorId);
            postDataParams.put("topicId", "" + topicId);
            postDataParams.put("typeId", "" + typeId);
            postDataParams.put("toDate", toDate);
            postDataParams.put("fromDate", fromDate);
            // start and end come from the execute arguments, not from the fields.
            postDataParams.put("start", params[0]);
            postDataParams.put("end", params[1]);
            String result = "";

            result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATIONS).getUrl(), postDataParams);

            try {

                // Parsed into page here; the adapter's list is changed on the UI thread in
                // onPostExecute.
                page.addAll(GlobalFunctions.GetPublications(result));

            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATIONS).getErrorCode());

            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A pull-to-refresh load replaces the list. Any other load appends its page to it.
            if (pullToRefresh) {
                allPublications.clear();

                pullToRefresh = false;
            }
            allPublications.addAll(page);
            if (searchlayoutall.getVisibility() == View.VISIBLE) {
                // A finished load hides an open filter panel but keeps the filters, so the next
                // pages stay filtered.
                ivFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.filter));
                searchlayoutall.setVisibility(View.GONE);
            }

            // With no rows the list is hidden and tvNoData is shown. The adapter is only notified
            // in the non-empty branch.
            if (allPublications.size() == 0) {

                rvPublications.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else {

                rvPublications.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);

                onItemsLoadComplete();
                // notify adapter about new items
                adapter.notifyDataSetChanged();

            }
            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                // Touches come back even when the load failed, because parsing errors were caught
                // in doInBackground.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GetTypes extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The types request sends no parameters.
            HashMap<String, String> postDataParams = new HashMap<>();
            String result = "";

            result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATION_TYPES).getUrl(), postDataParams);


            try {

                // Same rebuild as the topics: the placeholder first, then the parsed types. If
                // parsing throws, only the placeholder remains.
                allTypes.clear();
                Type type = new Type();
                type.setNameAr(getString(R.string.select_type));
                type.setNameEn(getString(R.string.select_type));
                allTypes.add(type);
                allTypes.addAll(GlobalFunctions.GetPublicationTypes(result));

            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_PUBLICATION_TYPES).getErrorCode());

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onItemsLoadComplete();

            typesAdapter.notifyDataSetChanged();

            // Authors are requested only after types have arrived.
            getAuthors = new GetAuthors();
            getAuthors.execute();
        }
    }

    public class GetAuthors extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postDataParams = new HashMap<>();
            String result = "";

            // The authors request sends no parameters.
            result = ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(MyApplication.GET_AUTHORS).getUrl(), postDataParams);


            try {

                // The list is rebuilt with its placeholder first. If parsing throws, only the
                // placeholder remains.
                allAuthors.clear();
                Author author = new Author();
                author.setNameAr(getString(R.string.select_author));
                author.setNameEn(getString(R.string.select_author));
                allAuthors.add(author);

                allAuthors.addAll(GlobalFunctions.GetAuthors(result));
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf("ERROR CODE ", "" + MyApplication.webserviceLinks.get(MyApplication.GET_AUTHORS).getErrorCode());

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                ((PublicationsFragmentActivity) getActivity()).showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                onItemsLoadComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            authorsAdapter.notifyDataSetChanged();

            getPublications = new GetPublications();

            // This is the last link of the chain. It uses the current window, which is start 0 and
            // end 10 unless something changed it in the meantime.
            getPublications.execute("" + start, "" + end);
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        PublicationsDetailsFragment publicationsDetailsFragment = new PublicationsDetailsFragment();
        Bundle args = new Bundle();
        // position indexes allPublications, the same list the adapter shows. The publication is
        // passed as a Parcelable under the key "publication".
        args.putParcelable("publication", allPublications.get(position));
        publicationsDetailsFragment.setArguments(args);
        // Replaces the container with the details fragment and adds the change to the back stack,
        // so Back returns to this retained list.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right)
                .replace(R.id.container, publicationsDetailsFragment, getResources().getString(R.string.publication))
                .addToBackStack(null)
                .commit();

    }
}
