/*
 * Shows one chapter of scripture as a list, with an optional image pager above it whose pages are
 * tied to verse numbers. All moves go through the BibleScriptureNavigator callback, which refills
 * the list and the images with fillScripture, saves book and chapter to shared preferences, and
 * scrolls to the requested verse. At start the position comes from an intent built by
 * newNavigateToIntent, or else from the saved preferences. Scrolling the list moves the pager to
 * the first image whose verse is on screen. The options menu toggles notes and the slider (both
 * saved), shares selected verses, and opens other screens and dialogs.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ShareActionProvider
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.brivonix.ibibler3.adapter.BibleImagePagerAdapter
import com.brivonix.ibibler3.adapter.BibleScriptureItemAdapter
import com.brivonix.ibibler3.components.BibleScriptureNavigator
import com.brivonix.ibibler3.components.IOnBibleScriptureNavigatorNavigate
import com.brivonix.ibibler3.db.BibleBookVideoDB
import com.brivonix.ibibler3.db.BibleScriptureDB
import com.brivonix.ibibler3.db.descriptors.BibleBookVideo
import com.brivonix.ibibler3.db.descriptors.BibleImage
import com.brivonix.ibibler3.db.descriptors.BibleScripture
import com.brivonix.ibibler3.dialogs.ChooseTitlesDialog
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.IReferenceDialogAnswer
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog
import org.jetbrains.anko.selector

class BibleScriptureActivity : AppCompatActivity() {
    /**
     * Created by the first fillScripture call and reused afterwards, so the ListView keeps the
     * same adapter for every chapter.
     */
    private var adapter: BibleScriptureItemAdapter? = null
    private var imagesAdapter: BibleImagePagerAdapter? = null
    private var mShareActionProvider: ShareActionProvider? = null
    /**
     * Verses of the chapter on screen, replaced by each fillScripture call; share relies on it
     * through countSelected.
     */
    internal var scripture :ArrayList<BibleScripture>? = null

    /**
     * Rebuilt for each chapter in fillScripture; it must be non-null before either flag setter
     * runs, because both read it with !!.
     */
    internal var images: ArrayList<BibleImage>? = null
    /**
     * The initial true does not run the setter; each later assignment saves the option and, only
     * when the chapter has images, shows or hides the pager. With no images the pager stays as
     * fillScripture left it (GONE).
     */
    private var isShowingImageSlider: Boolean  = true
        set(value) {
            field = value
            saveShowImageSliderOption()
            if (images!!.size > 0) {
                if (value) {
                    this.findViewById<ViewPager>(R.id.imageSlider).visibility = View.VISIBLE
                } else {
                    this.findViewById<ViewPager>(R.id.imageSlider).visibility = View.GONE
                }
            }
        }

    /**
     * Each assignment saves the option; the list rows are refreshed separately in the menu
     * handler.
     */
    private var isShowingNotes: Boolean  = true
        set(value) {
            field = value
            saveShowNotesOption()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated views use it.
        Utils.onActivityCreateSetTheme(this)
        this.setContentView(R.layout.bible_scripture_activity)

        setSupportActionBar(this.findViewById<Toolbar?>(R.id.mainToolbar))

        this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)?.apply {
            this.setOnNavigate(object : IOnBibleScriptureNavigatorNavigate {
                override fun navigateTo(_bookIndex: Int, _chapter: Int, _verseIndex: Int) {
                    fillScripture(_bookIndex, _chapter)
                    savePrefsBookAndChapter(_bookIndex, _chapter)
                    this@BibleScriptureActivity.findViewById<ListView>(R.id.lstvScripture).clearFocus()
                    // -1 means no verse was requested, so the list starts at the top; otherwise
                    // verses are 1-based and rows 0-based, so verse 5 selects row 4.
                    if (_verseIndex == -1) {
                        this@BibleScriptureActivity.findViewById<ListView>(R.id.lstvScripture).setSelection(0)
                    } else {
                        this@BibleScriptureActivity.findViewById<ListView>(R.id.lstvScripture).setSelection(_verseIndex - 1)
                    }
                }
            })
        }

        // Created here, before processIntent, because the first navigation clears and refills this
        // list.
        images = arrayListOf<BibleImage>()
        // Tapping any image flips the slider flag, so a tap hides the pager and saves that choice.
        imagesAdapter = BibleImagePagerAdapter(this, images!!, View.OnClickListener {
            isShowingImageSlider = !isShowingImageSlider
        });

        this.findViewById<ViewPager?>(R.id.imageSlider)?.adapter = imagesAdapter

        this.findViewById<ListView>(R.id.lstvScripture).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                // List rows are 0-based but images are keyed by verse, so the visible rows become
                // a verse range: with firstVisibleItem 9 and 6 rows visible, verses 10 to 15 are
                // searched.
                val idx: Int = getImageBetweenVerses(images!!, firstVisibleItem + 1, firstVisibleItem + visibleItemCount)
                if (idx != -1) {
                    findViewById<ViewPager?>(R.id.imageSlider)?.setCurrentItem(idx, true)
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }
        });

        // processIntent runs first so the chapter and its images exist when loadPrefsOptions
        // applies the saved slider visibility.
        processIntent(intent);
        loadPrefsOptions()
    }

    companion object {
        const val INTENT_NAVIGATETO: Int = 100

        /**
         * The INTENT_ID extra marks the intent as a navigation request; intents without it fall
         * back to the saved position.
         */
        const val INTENT_ID: String = "INTENT_ID"
        const val INTENT_BOOKINDEX: String = "bookIndex"
        const val INTENT_CHAPTERINDEX: String = "chapterIndex"
        const val INTENT_VERSEINDEX: String = "verseIndex"

        /**
         * verseIndex defaults to 1, so callers that give only book and chapter open at the
         * chapter's first verse.
         */
        fun newNavigateToIntent(ctx: Context, bkIndex: Int, chapterIndex: Int, verseIndex: Int? = 1): Intent {
            val intent: Intent = Intent(ctx, BibleScriptureActivity::class.java)
            intent.putExtra(INTENT_ID, INTENT_NAVIGATETO)
            intent.putExtra(INTENT_BOOKINDEX, bkIndex)
            intent.putExtra(INTENT_CHAPTERINDEX, chapterIndex)
            intent.putExtra(INTENT_VERSEINDEX, verseIndex)

            return intent
        }


        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, BibleScriptureActivity::class.java)
        }
    }

    // load the last opened book and chapter from preference file... if it doesn't exist, start with book 1, chapter 1
    private fun loadPrefsBookAndChapter() {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);

        // Missing keys default to book 1, chapter 1, verse 1.
        val bk: Int = prefs.getInt(Prefs.PREF_SCRIPTURE_LASTBOOK, 1)
        val chap: Int = prefs.getInt(Prefs.PREF_SCRIPTURE_LASTCHAPTER, 1)
        val verse: Int = prefs.getInt(Prefs.PREF_SCRIPTURE_LASTVERSE, 1)

        // Hands the saved position to the navigator, the same entry point used by intents and the
        // title dialog.
        this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)!!.navigateTo(bk, chap, verse)
    }

    // save the book.chapter the user is reading...
    private fun savePrefsBookAndChapter(bk: Int, chap: Int) {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);
        val editor:SharedPreferences.Editor  = prefs.edit()

        editor.putInt(Prefs.PREF_SCRIPTURE_LASTBOOK, bk)
        editor.putInt(Prefs.PREF_SCRIPTURE_LASTCHAPTER, chap)

        // apply writes asynchronously, so frequent chapter changes do not block the UI thread.
        editor.apply()
    }

    private fun saveShowImageSliderOption() {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);
        val editor:SharedPreferences.Editor  = prefs.edit()

        editor.putBoolean(Prefs.PREF_SCRIPTURE_SHOW_IMAGE_SLIDER, isShowingImageSlider)

        editor.apply()
    }

    private fun saveShowNotesOption() {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);
        val editor:SharedPreferences.Editor  = prefs.edit()

        editor.putBoolean(Prefs.PREF_SCRIPTURE_SHOW_NOTES, isShowingNotes)

        editor.apply()
    }

    private fun loadPrefsOptions() {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);

        // These assignments go through the setters, so they also write the values back and apply
        // pager visibility.
        isShowingImageSlider = prefs.getBoolean(Prefs.PREF_SCRIPTURE_SHOW_IMAGE_SLIDER, true)
        isShowingNotes = prefs.getBoolean(Prefs.PREF_SCRIPTURE_SHOW_NOTES, true)
    }

    // returns the position of a verse range
    fun getImageBetweenVerses(images: ArrayList<BibleImage>, v1: Int, v2: Int): Int {
        for ((index: Int, image: BibleImage) in images.withIndex()) {
            if (image.extraData in v1..v2) return index
        }

        return -1
    }

    private fun setShareIntent(shareIntent: Intent) {
        if (mShareActionProvider != null) {
            mShareActionProvider?.setShareIntent(shareIntent);
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menuInflater.inflate(R.menu.bible_scripture_menu, menu)

        return true
    }

    /**
     * Runs each time the menu is shown, so the check marks always match the current flags.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val itemSlider = menu.findItem(R.id.mnuShowSlider)
        itemSlider.isChecked = isShowingImageSlider

        val itemNotes = menu.findItem(R.id.mnuShowNotes)
        itemNotes.isChecked = isShowingNotes

        return true
    }

    /**
     * Counts verses of the current chapter marked as selected; gives 0 before any chapter is
     * loaded.
     */
    private fun countSelected(): Int {
        var iResult = 0

        if (scripture != null) {
            for (iScript: BibleScripture in scripture!!) {
                if (iScript.options.isSelected) {
                    iResult++
                }
            }
        }

        return iResult
    }

    fun share() {
        // The format dialog opens only when at least one verse is selected; otherwise a short
        // toast explains why nothing happens.
        if (countSelected() > 0) {
            Formatting.showFormatDialog(this, BibleScriptureShareFormatListener(this))
        } else {
            val sMsg = this.getString(R.string.msg_no_verse_selected)
            val toast = Toast.makeText(this, sMsg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mnuAbout -> {
                CreditsDialog.show(this);
                true
            }

            R.id.mnuAdvancedSearch -> {
                startActivity(BibleSearchActivity.newIntentForSearch(this))
                true
            }

            R.id.mnuBibliography -> {
                this.startActivity(BibleBibliographyActivity.newIntent(this))
                true
            }

            R.id.mnuBookVideo -> {
                with(this) {
                    // Videos for the book the navigator is on; the safe call passes null if the
                    // navigator view is not found.
                    val videos: ArrayList<BibleBookVideo> = BibleBookVideoDB.getVideosByBook(this, this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)?.currentBookId)

                    if (videos.size > 0) {
                        // A single video plays at once; only two or more open the chooser.
                        if (videos.size == 1) {
                            Utils.playYoutubeVideo(this, videos[0].youtubeId)
                        } else {
                            val videoTitles: ArrayList<String> = arrayListOf()
                            // Fixed first entry that only closes the chooser, so the list has one
                            // more entry than videos.
                            videoTitles.add("Cerrar menú")
                            for (video: BibleBookVideo in videos) {
                                videoTitles.add(video.label)
                            }

                            // the first entry only closes the menu, so video positions are shifted by one
                            selector(this.getString(R.string.msg_choose_a_video), videoTitles) { dialogInterface, i ->
                                if (i != 0) {
                                    // With the close entry at 0, choice 2 plays videos[1].
                                    Utils.playYoutubeVideo(this, videos[i - 1].youtubeId)
                                } else {
                                    dialogInterface.cancel()
                                }
                            }
                        }
                    } else {
                        val sMsg = this.getString(R.string.msg_no_videos_available)
                        val toast = Toast.makeText(this, sMsg, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

                true
            }

            R.id.mnuChronosBible -> {
                startActivity(BibleChronosActivity.newIntent(this))
                true
            }

            R.id.mnuHelpIBible -> {

                true
            }

            R.id.mnuMessianicProphecy -> {
                startActivity(BibleProphecyActivity.newIntent(this))
                true
            }

            R.id.mnuSearchByTitle -> {
                // The dialog lists titles for the current book and moves the navigator to the
                // chosen reference.
                ChooseTitlesDialog.show(this, this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)!!.currentBookId, object : IReferenceDialogAnswer {
                    override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
                        this@BibleScriptureActivity.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)!!.navigateTo(bkIndex, chapterIndex, verseIndex)
                    }
                })

                true
            }

            R.id.mnuShareSelection -> {
                this.share()
                true
            }

            R.id.mnuShowDictionaryDialog -> {
                DictionaryDialog.show(this, "")
                true
            }

            R.id.mnuShowNotes -> {
                isShowingNotes = !isShowingNotes;

                item.isChecked = isShowingNotes

                val lv = this.findViewById<ListView>(R.id.lstvScripture)
                // Setting the same adapter again makes the ListView rebuild its rows, so they are
                // drawn again after the notes option changes.
                lv.adapter = adapter

                true
            }

            R.id.mnuShowSlider -> {
                // The setter saves the new value and updates the pager, then the check mark is set
                // to match.
                isShowingImageSlider = !isShowingImageSlider;

                item.isChecked = isShowingImageSlider

                true
            }

            R.id.mnuShowStrongsDialog -> {
                StrongDictionaryDialog.show(this, "")
                true
            }

            R.id.mnuSummaryBible -> {
                val curBkIndex: Int = this@BibleScriptureActivity.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)!!.currentBookId
                // Passes one less than the navigator's book id, so book 3 opens summary entry 2.
                this.startActivity(BibleSummaryActivity.newNavigateToIntent(this, curBkIndex - 1))
                true
            }

            R.id.mnuThemesBible -> {
                startActivity(BibleThemesActivity.newIntent(this))
                true
            }

            else -> {
                false
            }
        }
    }

    private fun processIntent(i: Intent?) {
        if (i != null) {
            // Returns -1 when no id extra exists, which falls through to the saved position.
            val intentID = i.getIntExtra(INTENT_ID, -1)

            if (intentID == INTENT_NAVIGATETO) {
                val navigator = this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)
                navigator?.apply {
                    // Missing extras default to book 40, chapter 1, verse 1.
                    this.navigateTo(i.getIntExtra(INTENT_BOOKINDEX, 40), i.getIntExtra(INTENT_CHAPTERINDEX, 1), i.getIntExtra(INTENT_VERSEINDEX, 1))
                }

            } else {
                loadPrefsBookAndChapter()
            }
        } else {
            loadPrefsBookAndChapter()
        }
    }

    /**
     * Subtitle joins the navigator's long book name with the chapter button text, so it must run
     * after the navigator shows the new position.
     */
    private fun refreshActionBar() {
        this.findViewById<Toolbar>(R.id.mainToolbar)!!.title = this.resources.getString(R.string.app_name)
        this.findViewById<Toolbar>(R.id.mainToolbar)!!.subtitle = StringBuilder().append(this.findViewById<BibleScriptureNavigator?>(R.id.bibleScriptureNavigator)?.bookLongName).append(" ").append(this.findViewById<Button?>(R.id.btnChapter)!!.text).toString()
    }

    fun fillScripture(currentBookIndex: Int, currentChapter: Int) {
        // Loads the verses for the requested book and chapter, replacing the previous chapter's
        // list.
        scripture = BibleScriptureDB.getScriptureByBookAndChapter(this, currentBookIndex, currentChapter)

        // The first call creates the adapter; later calls clear it and add the new verses so the
        // ListView keeps one adapter.
        if (adapter == null) {
            adapter = BibleScriptureItemAdapter(this, 0, scripture)
            this.findViewById<ListView>(R.id.lstvScripture).adapter = adapter
        } else {
            adapter?.clear()
            if (adapter != null) {
                adapter?.addAll(scripture!!)
            }
        }


        refreshActionBar()

        // fill the image list
        images!!.clear()
        // Only verses with an image path get a page; each image's URL is the fixed prefix plus
        // that path, with the verse's caption and verse number.
        for (iScript: BibleScripture in scripture!!) {
            if (iScript.imagePath != null) {
                images?.add(BibleImage("https://bible-images.example/resources/bible_images/" + iScript.imagePath, iScript.imageCaption, iScript.verse))
            }
        }

        // The pager adapter is set again so it drops the old chapter's pages and builds the new
        // ones.
        imagesAdapter?.items = images!!
        this.findViewById<ViewPager?>(R.id.imageSlider)?.adapter = imagesAdapter

        // The pager is visible only when this chapter has images and the slider option is on, so
        // chapters with no images never show an empty pager.
        if (images!!.size > 0 && isShowingImageSlider) {
            this.findViewById<ViewPager?>(R.id.imageSlider)?.visibility = View.VISIBLE
        } else {
            this.findViewById<ViewPager?>(R.id.imageSlider)?.visibility = View.GONE
        }
    }

}
