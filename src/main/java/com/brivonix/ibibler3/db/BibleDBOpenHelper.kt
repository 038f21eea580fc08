/*
 * Provides the app's database by copying a prebuilt main.db from the assets into the database path
 * and opening it directly. open creates the file on first use. It also replaces the file when the
 * stored version is below DB_VERSION or the file cannot be opened. It then returns a read-write
 * handle that the caller must close. Since open never goes through the helper's
 * getWritableDatabase, onCreate and onUpgrade are left empty.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.FileOutputStream

class BibleDBOpenHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    private val ctx: Context = context


    override fun onCreate(db: SQLiteDatabase?) {

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    fun open(): SQLiteDatabase {
        if (!isDbExist()) {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            ctx.openOrCreateDatabase("$DB_NAME.db", Context.MODE_PRIVATE, null)?.close ()
            // A freshly created file is filled straight from the assets, so it never stays empty.
            upgradeDatabase()
        } else {
            if (needsUpgrade()) {
                upgradeDatabase()
            }
        }

        val databasePath = ctx.getDatabasePath("$DB_NAME.db").path
        return SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
    }

    // Overwrites the database file with the bundled asset copy and stamps the current version
    private fun upgradeDatabase() {
        // The whole file is replaced, so any rows written locally are lost whenever a copy
        // happens.
        val input = ctx.assets.open("$DB_NAME.db")
        val output = FileOutputStream(ctx.getDatabasePath("$DB_NAME.db"))

        input.copyTo(output, 1024)

        output.flush()
        output.close()
        input.close()


        val databasePath = ctx.getDatabasePath("$DB_NAME.db").path
        val db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
        // Stamping the version is what makes needsUpgrade return false on the next open; without
        // it the asset would be copied again every time.
        db.version = DB_VERSION
        db.close()
    }

    fun needsUpgrade(): Boolean {
        try {
            val databasePath = ctx.getDatabasePath("$DB_NAME.db").path
            val db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)

            // For example, a stored version of 17 against DB_VERSION 18 returns true and triggers
            // a fresh copy.
            if (db.version >= DB_VERSION) {
                db.close()
                return false
            } else {
                db.close()
                return true
            }

        } catch (e: Exception) {
            // A file that cannot be opened is treated as outdated, so open overwrites it.
            return true
        }
    }

    private fun isDbExist(): Boolean {
        val dbFile = ctx.getDatabasePath("$DB_NAME.db")
        // A file that exists but fails to open read-only is also reported as missing, which sends
        // open down the first-copy path.
        if (!dbFile.exists()) return false
        var checkDB: SQLiteDatabase? = null

        try {
            val databasePath = ctx.getDatabasePath("$DB_NAME.db").path
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY)

        } catch (e: SQLiteException) {
            Log.d("$DB_NAME", "Database does't exist yet.", e)
        }
        if (checkDB != null) checkDB.close()
        return checkDB != null

    }

    companion object {
        /**
         * Raising this value causes every installed copy with a lower stored version to be
         * replaced from the assets on the next open.
         */
        const val DB_VERSION = 18
        const val DB_NAME = "main"
    }
}
