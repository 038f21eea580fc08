/*
 * Compound view that lets the user move through books and chapters, either by picking from dialogs
 * or with previous/next arrows, and reports each move to one listener. Every path ends in
 * navigateTo, which reloads the book row from BibleBookDB and only then updates the shared state
 * (currentBookId, chaptersCount, bookLongName, currentChapter) and button labels before calling
 * the listener. The arrow methods read that state to decide where to go. navigateTo should run
 * once with a start position before the chapter arrows or chapter dialog are used, since
 * chaptersCount starts at 0.
 */
package com.brivonix.ibibler3.components

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.db.BibleBookDB
import com.brivonix.ibibler3.dialogs.ChooseBookDialog
import com.brivonix.ibibler3.dialogs.ChooseChapterDialogBySelector
import com.brivonix.ibibler3.dialogs.IReferenceDialogAnswer

/** Scripture navigator, users select book, chapter and verse (optional)
 *
 */
class BibleScriptureNavigator : LinearLayout {

    /**
     * Shows the book name; tapping opens the book picker seeded with currentBookId.
     */
    private val btnBook: Button
    private val btnChapter: Button

    /**
     * Set from the database row in navigateTo; it stays 0 until the first successful navigateTo,
     * so before then the chapter picker is given no chapters.
     */
    var chaptersCount = 0
    var currentBookId = 1
    var bookLongName: String = ""
    var currentChapter = 1

    private var onNavigate: IOnBibleScriptureNavigatorNavigate? = null
    /**
     * Both constructors inflate the same layout into this view and wire the same six click
     * handlers, so a change to one must be repeated in the other.
     */
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {


        LayoutInflater.from(context).inflate(R.layout.scripture_navigator, this, true)

        btnBook = findViewById(R.id.btnBook)
        btnBook.setOnClickListener {

            ChooseBookDialog.show(context, currentBookId, object : IReferenceDialogAnswer {

                override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
                    navigateTo(bkIndex, chapterIndex, verseIndex)
                }

            } )

        }

        btnChapter = findViewById(R.id.btnChapter)
        btnChapter.setOnClickListener {

            ChooseChapterDialogBySelector.show(context, chaptersCount, object : IReferenceDialogAnswer {

                override fun onGotoScripture(
                    bkIndex: Int,
                    chapterIndex: Int,
                    verseIndex: Int
                ) {
                    // The book index returned by the chapter dialog is ignored; the chosen chapter
                    // always applies to the current book.
                    navigateTo(currentBookId, chapterIndex, verseIndex)
                }

            } )

        }

        findViewById<ImageView>(R.id.imgPrevBook).setOnClickListener {
            prevBook()
        }
        findViewById<ImageView>(R.id.imgNextBook).setOnClickListener {
            nextBook()
        }

        findViewById<ImageView>(R.id.imgPrevChapter).setOnClickListener {
            prevChapter()
        }
        findViewById<ImageView>(R.id.imgNextChapter).setOnClickListener {
            nextChapter()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {


        LayoutInflater.from(context).inflate(R.layout.scripture_navigator, this, true)

        btnBook = findViewById(R.id.btnBook)
        btnBook.setOnClickListener {

            ChooseBookDialog.show(context, currentBookId, object : IReferenceDialogAnswer {

                override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
                    navigateTo(bkIndex, chapterIndex, verseIndex)
                }

            } )

        }

        btnChapter = findViewById(R.id.btnChapter)
        btnChapter.setOnClickListener {

            ChooseChapterDialogBySelector.show(context, chaptersCount, object : IReferenceDialogAnswer {

                override fun onGotoScripture(
                    bkIndex: Int,
                    chapterIndex: Int,
                    verseIndex: Int
                ) {
                    navigateTo(currentBookId, chapterIndex, verseIndex)
                }

            } )

        }

        findViewById<ImageView>(R.id.imgPrevBook).setOnClickListener {
            prevBook()
        }
        findViewById<ImageView>(R.id.imgNextBook).setOnClickListener {
            nextBook()
        }

        findViewById<ImageView>(R.id.imgPrevChapter).setOnClickListener {
            prevChapter()
        }
        findViewById<ImageView>(R.id.imgNextChapter).setOnClickListener {
            nextChapter()
        }

    }


    fun setOnNavigate(_pOnNavigate : IOnBibleScriptureNavigatorNavigate) {
        onNavigate = _pOnNavigate
    }

    /**
     * Looks up the single book row for _bookId. If none comes back, nothing changes and the
     * listener is not called. Otherwise the book fields come from the row, while _chapterIndex is
     * stored as given, without a check against chaptersCount. The verse index is only passed
     * through to the listener.
     */
    fun navigateTo(_bookId: Int, _chapterIndex: Int, _verseIndex: Int = -1) {
        val books = BibleBookDB.getBooks(context, BibleBookDB.FILTER_BOOK_ONE, _bookId )
        if (books.size > 0) {
            chaptersCount = books[0].chaptersCount
            currentBookId = books[0].idBook
            bookLongName = books[0].longName
            currentChapter = _chapterIndex

            // Portrait shows shortName2 and landscape the long name; the choice is made on each
            // call, so after a rotation the label changes only on the next navigation.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                btnBook.text =  books[0].shortName2
            }
            else {
                btnBook.text =  books[0].longName
            }
            btnChapter.text = "$_chapterIndex"

            if (null != onNavigate) {
                onNavigate?.navigateTo(currentBookId, currentChapter, _verseIndex)
            }
        }
    }


    /**
     * Shows previous book
     */
    fun prevBook(_lastChapter: Boolean = false) {
        // Stops at book 1, and the id is decremented before the lookup. With _lastChapter, the
        // first navigateTo loads the previous book's chaptersCount, which the second call uses to
        // land on its last chapter; the listener is called for both. Example: from book 5 chapter
        // 1, prevChapter gives navigateTo(4, 1, 1), then navigateTo(4, chaptersCount of book 4,
        // 1).
        if (currentBookId != 1) {
            currentBookId--
            navigateTo(currentBookId, 1, 1)
            if (_lastChapter) {
                navigateTo(currentBookId, chaptersCount, 1)
            }
        }
    }

    fun nextBook() {

        // 66 is the upper bound for book ids here; at that book nothing happens.
        if (currentBookId != 66 ) {
            currentBookId++
            navigateTo(currentBookId, 1, 1)
        }
    }

    /**
     * Show prev chapter
     */
    fun prevChapter() {
        if (currentChapter != 1) {
            // The prefix decrement stores the new chapter before navigateTo stores it again. At
            // chapter 1 the else branch moves to the previous book's last chapter; at book 1
            // chapter 1 nothing moves.
            navigateTo(currentBookId, --currentChapter, 1)
        }
        else {
            prevBook(true)

        }
    }

    /**
     * Shows next chapter
     */
    fun nextChapter() {
        //   if currentChapter not equal chapters count
        if (currentChapter != chaptersCount) {
            // At the last chapter the else branch moves to chapter 1 of the next book, e.g. from
            // chapter chaptersCount of book 3 to book 4 chapter 1; at book 66 nothing moves.
            currentChapter++;
            navigateTo(currentBookId, currentChapter, 1)
        }
        else {
            nextBook()

        }
    }

}
