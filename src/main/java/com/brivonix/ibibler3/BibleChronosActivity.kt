/*
 * Shows a list of dated events filtered by a year interval and an event type, both chosen by index
 * from the two label lists built in onCreate. Every change of index, from the selector, the arrow
 * buttons, an incoming intent or saved preferences, runs refreshLabels and then fillTimeline.
 * fillTimeline turns the indices into a year range and a condition string, loads the events from
 * BibleChronosDB into the list, and stores both indices in shared preferences. A navigate intent
 * overrides the saved choice: it shows the whole range and scrolls near a given year. The menu
 * shares selected events or opens other screens and dialogs.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.adapter.BibleChronosTimelineAdapter
import com.brivonix.ibibler3.db.BibleChronosDB
import com.brivonix.ibibler3.db.descriptors.BibleDate
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.bible_chronos_activity.*
import org.jetbrains.anko.selector

class BibleChronosActivity : AppCompatActivity() {

	/**
	 * Indices into typeItems and yearIntervalItems, which refreshLabels reads directly; the arrow
	 * buttons keep them within those lists' bounds.
	 */
	var currentTypeFilterIndex: Int = 0
	var currentIntervalIndex: Int = 0
	private var adapter: BibleChronosTimelineAdapter? = null
	var timeline: ArrayList<BibleDate>? = null

	val typeItems: ArrayList<String> = arrayListOf()
	val yearIntervalItems: ArrayList<String> = arrayListOf()
	/**
	 * Read from the calendar in onCreate and used as the upper bound of intervals 8 and 9.
	 */
	private var currentYear: Long = 0L
	/**
	 * getCurrentIntervalYears overwrites both bounds on each call, so these starting values are
	 * replaced before any query.
	 */
	private var currentFrom: Long = BEFORE_TIME_YEAR
	private var currentTo: Long = 1000000L

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)
		Utils.onActivityCreateSetTheme(this)
		setContentView(R.layout.bible_chronos_activity)
		setSupportActionBar(mainToolbar)

		val cal = Calendar.getInstance()
		currentYear = cal.get(Calendar.YEAR).toLong()

		// The position of each label must match its case in getCurrentIntervalYears; processIntent
		// relies on index 9 being the full range.
		yearIntervalItems.clear()
		yearIntervalItems.add("Antes del tiempo hasta Abraham")
		yearIntervalItems.add("Abraham hasta Moisés")
		yearIntervalItems.add("Moisés hasta David")
		yearIntervalItems.add("David hasta Sofonías")
		yearIntervalItems.add("Sofonías hasta Período intertestamentario")
		yearIntervalItems.add("Período intertestamentario hasta Jesucristo")
		yearIntervalItems.add("Inicio de la iglesia hasta muerte de Juan")
		yearIntervalItems.add("Muerte de Juan hasta I Guerra Mundial")
		yearIntervalItems.add("I Guerra Mundial hasta la actualidad")
		yearIntervalItems.add("Desde antes del tiempo a la actualidad")

		btnInterval.setOnClickListener {
			selector("Elija un intervalo de tiempo", yearIntervalItems) { _, ia ->
				currentIntervalIndex = ia
				this.refreshLabels()
				this.fillTimeline()
			}
		}
		// The arrows move one step and stop at either end of the list; they do not wrap around.
		imgPrevInterval.setOnClickListener {
			if (currentIntervalIndex > 0) {
				this.currentIntervalIndex--
				this.refreshLabels()
				this.fillTimeline()
			}
		}
		imgNextInterval.setOnClickListener {
			if (currentIntervalIndex < yearIntervalItems.size - 1) {
				this.currentIntervalIndex++
				this.refreshLabels()
				this.fillTimeline()
			}
		}

		// The position of each label must match its case in getCurrentTypeFilter.
		typeItems.clear()
		typeItems.add("Ver todo")
		typeItems.add("Palabra de Dios solamente")
		typeItems.add("Hechos históricos")
		typeItems.add("Hechos científicos")
		typeItems.add("Señales de los últimos tiempos")
		typeItems.add("Religiones")
		typeItems.add("Falsos cristos")

		btnTypeFilter.setOnClickListener {
			selector("Elija un filtro de eventos", typeItems) { _, ia ->
				currentTypeFilterIndex = ia
				this.refreshLabels()
				this.fillTimeline()
			}
		}
		imgPrevTypeFilter.setOnClickListener {
			if (currentTypeFilterIndex > 0) {
				this.currentTypeFilterIndex--
				this.refreshLabels()
				this.fillTimeline()
			}
		}

		imgNextTypeFilter.setOnClickListener {
			if (currentTypeFilterIndex < typeItems.size - 1) {
				this.currentTypeFilterIndex++
				this.refreshLabels()
				this.fillTimeline()
			}
		}

		// processIntent goes down one of two paths, and both end in fillTimeline, so the list is
		// first filled there.
		this.refreshLabels()
		this.processIntent(intent)
	}

	fun refreshLabels() {
		btnInterval.text = yearIntervalItems[currentIntervalIndex]
		btnTypeFilter.text = typeItems[currentTypeFilterIndex]
	}

	/**
	 * Returns a condition on the refs column that getTimeline receives. Index 0 is always true, so
	 * every event matches. Index 1 leaves out the five tagged categories. An index outside 0 to 6
	 * gives an empty string.
	 */
	fun getCurrentTypeFilter(): String {
		return when (currentTypeFilterIndex) {
			0 -> "(1=1)"
			1 -> "((refs<>'H')and(refs<>'FC')and(refs<>'REL')and(refs<>'SCI')and(refs<>'SIG'))"
			2 -> "(refs='H')"
			3 -> "(refs='SCI')"
			4 -> "(refs='SIG')"
			5 -> "(refs='REL')"
			6 -> "(refs='FC')"
			else -> ""
		}
	}
	/**
	 * Maps the interval index to a year range, with negative years counting before year zero. For
	 * example, index 5 gives (-432, 30). The bounds are also stored in currentFrom and currentTo
	 * as a side effect. Neighbouring intervals share their boundary year.
	 */
	fun getCurrentIntervalYears(): Pair<Long, Long> {
		when(currentIntervalIndex){
			0 -> { //"Antes del tiempo hasta Abraham"
				currentFrom = BEFORE_TIME_YEAR
				currentTo = -1991L
			}
			1 -> { //"Abraham hasta Moisés"
				currentFrom = -1991L
				currentTo = -1406L
			}
			2 -> { //"Moisés hasta David"
				currentFrom = -1406L
				currentTo = -970L
			}
			3 -> { //"David hasta Sofonías"
				currentFrom = -970L
				currentTo = -638L
			}
			4 -> { //"Sofonías hasta Período intertestamentario"
				currentFrom = -638L
				currentTo = -432L
			}
			5 -> { //"Período intertestamentario hasta Jesucristo"
				currentFrom = -432L
				currentTo = 30L
			}
			6 -> { //"Inicio de la iglesia hasta muerte de Juan"
				currentFrom = 30L
				currentTo = 95L
			}
			7 -> { //"Muerte de Juan hasta I Guerra Mundial"
				currentFrom = 95L
				currentTo = 1914L
			}
			8 -> { //"I Guerra Mundial hasta la actualidad"
				currentFrom = 1914L
				currentTo = currentYear
			}
			9 -> { //"Desde antes del tiempo a la actualidad"
				currentFrom = BEFORE_TIME_YEAR
				currentTo = currentYear
			}
			else -> {
				currentFrom = BEFORE_TIME_YEAR
				currentTo = currentYear
			}
		}
		return Pair(currentFrom, currentTo)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.bible_chronos_menu, menu)
		return true
	}

	/**
	 * Returns 0 when no timeline has been loaded yet.
	 */
	fun countSelected() : Int {
		var c = 0
		if (timeline != null) {
			timeline!!.forEach { if (it.options.isSelected) c++ }
		}
		return c
	}

	fun share() {
		// The format dialog opens only when at least one event is selected; otherwise the user
		// gets a toast.
		if (countSelected() > 0) {
			Formatting.showFormatDialog(this, BibleChronosShareFormatListener(this))
		}else{

			val msg = getString(R.string.msg_no_verse_selected)
			val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
			toast.show()
		}
	}

	/**
	 * Returns false only for ids not listed here. Branches without their own return, including the
	 * empty help entry, fall through to the final return true.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.mnuShareSelection -> {
				share()
				return true
			}
			R.id.mnuAdvancedSearch -> {
				startActivity(BibleSearchActivity.newIntentForSearch(this))
				return true
			}
			R.id.mnuShowDictionaryDialog -> {
				DictionaryDialog.show(this,"")
				return true
			}
			R.id.mnuShowStrongsDialog -> {
				StrongDictionaryDialog.show(this,"")
				return true
			}
			R.id.mnuAbout -> {
				CreditsDialog.show(this)
				return true
			}
        R.id.mnuMessianicProphecy -> startActivity(BibleProphecyActivity.newIntent(this))
        R.id.mnuThemesBible -> startActivity(BibleThemesActivity.newIntent(this))
        R.id.mnuSummaryBible -> startActivity(BibleSummaryActivity.newIntent(this))
			R.id.mnuCanonicalBible -> {
					startActivity(BibleScriptureActivity.newIntent(this))
				  return true}
			R.id.mnuBibliography -> {startActivity(BibleBibliographyActivity.newIntent(this))
				  return true}
			R.id.mnuHelpIBible -> {}
			else -> return false
		}

		return true
	}

	private fun processIntent(intent: Intent?) {
		// A navigate intent forces the full range and the unfiltered view. It then scans for the
		// first event dated after the requested year and selects the entry just before it. For
		// example, with dates -2000, -1500 and 30 and a year of -1600, the first later date is at
		// index 1, so index 0 is selected. If no event is later, the selection stays at 0 from
		// fillTimeline.
		if ((intent != null) && (intent.hasExtra(INTENT_ID)) && (intent.getIntExtra(INTENT_ID, -1) == INTENT_NAVIGATETOYEAR)) {
			val year = intent.getLongExtra(INTENT_YEAR, BEFORE_TIME_YEAR)
			this.currentIntervalIndex = 9
			this.currentTypeFilterIndex = 0
			this.refreshLabels()
			this.fillTimeline()
			var index = 0
			for (c in timeline!!) {
				if(c.date > year){
					lstvTimeline.setSelection(index-1)
					return
				}
				index++
			}
			return
		} else {
			// Saved preferences are restored only when no navigate intent arrives. Even so, the
			// navigate path still saves index 9 and filter 0 through fillTimeline.
			this.loadPrefsOptions()
		}

	}

	private fun savePrefsOptions() {
		val prefs = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
		val editor = prefs.edit()
		editor.putInt(Prefs.PREF_LASTINTERVAL_INDEX, this.currentIntervalIndex)
		editor.putInt(Prefs.PREF_LASTTYPE_INDEX, this.currentTypeFilterIndex)
		editor.apply()
	}

	private fun loadPrefsOptions() {
		val prefs = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)

		currentIntervalIndex = prefs.getInt(Prefs.PREF_LASTINTERVAL_INDEX, 0)
		currentTypeFilterIndex = prefs.getInt(Prefs.PREF_LASTTYPE_INDEX, 0)
		this.refreshLabels()
		this.fillTimeline()
	}

	/**
	 * The adapter is created once and later refilled in place with clear and addAll, so the list
	 * view keeps the same adapter.
	 */
	fun fillTimeline() {
		val year = this.getCurrentIntervalYears()
		timeline = BibleChronosDB.getTimeline(this, year.first, year.second,this.getCurrentTypeFilter())
		if (adapter == null) {
			adapter = BibleChronosTimelineAdapter(this, 0, timeline)
			lstvTimeline.adapter = adapter
		} else {
			adapter?.clear()
			adapter?.addAll(timeline!!)
		}
		// The scroll is reset to the top after each reload.
		lstvTimeline.scrollY = 0
		lstvTimeline.setSelection(0)
		this.savePrefsOptions()
	}

	companion object {

		/**
		 * Lower bound for the earliest intervals, and the default year of a navigate intent.
		 */
		const val BEFORE_TIME_YEAR: Long = -1000000L
		const val INTENT_YEAR: String = "date"
		const val INTENT_ID = "INTENT_ID"
		const val INTENT_NAVIGATETOYEAR = 100

		/**
		 * Matches a year range such as "100-50 a.C.", capturing both numbers, the era letter and
		 * the C or de JC suffix.
		 */
		val YEAR_INTERVAL_REGEX = "(\\d+)-(\\d+) *([aAbBdD])\\.?([cC]| de JC| de Jc)\\.?".toRegex()
		/**
		 * Matches a single year. For example, "586 a.C." gives group 1 = 586, group 2 = a and
		 * group 3 = C.
		 */
		val YEAR_REGEX = "(\\d+) *([aAbBdD])\\.?([cC]| de JC| de Jc)\\.?".toRegex()
		/**
		 * Captures the year token from a link built by YEAR_REPLACEMENT, such as "586_aC".
		 */
		val YEAR_LINK_REGEX = "_year_/(\\d+_[aAbBdD](?:[cC]| de JC| de Jc))".toRegex()
		/**
		 * Uses the groups of YEAR_REGEX. With "586 a.C." it builds href "_year_/586_aC" and bold
		 * text "586 a.C.".
		 */
		var YEAR_REPLACEMENT = "<a class='ibible-link-year' href=\"_year_/$1_$2$3\"><b>$1 $2.$3.</b></a>"

		fun newIntent(ctx: Context): Intent {
			return Intent(ctx, BibleChronosActivity::class.java)
		}

		/**
		 * Sets the id and year extras that processIntent checks before scrolling to the year.
		 */
		fun newIntentGotoYear(ctx: Context,year : Long = BEFORE_TIME_YEAR): Intent {
			val intent = Intent(ctx, BibleChronosActivity::class.java)
			intent.putExtra(this.INTENT_ID, INTENT_NAVIGATETOYEAR)
			intent.putExtra(INTENT_YEAR, year)
			return intent
		}
	}
}
