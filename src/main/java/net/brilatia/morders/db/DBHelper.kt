/*
 * Keeps the app's local SQLite store: the schema comes from the positional tables array, which
 * onCreate runs in order and onUpgrade replays step by step, passing over steps that have already
 * been applied. Orders and shipments that arrive without an id get negative local ids from
 * getNextCounter. They are read back by mapping cursor columns by position into Order, Shipment
 * and similar objects, and later re-keyed to server ids by updateOrderInserted. Attachments are
 * picked by status: 0 for the unsent filter, 1 once updateOrderInserted re-keys them, and 2 after
 * updateAttachmentToInserted. Most methods fetch writableDatabase or readableDatabase afresh, and
 * several close it, so the next call reopens the helper's connection.
 */
package net.brilatia.morders.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import net.brilatia.morders.services.FBMService
import net.brilatia.morders.utils.Utills
import org.json.JSONObject
import java.io.File
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Opens the database named m_name at schema version m_version. SQLiteOpenHelper calls onCreate for
 * a new file and onUpgrade when the file holds an older version. The Context c is kept so
 * orderCanceled can pass it to FBMService.showNotification.
 */
class DBHelper(private val c: Context): SQLiteOpenHelper(c, m_name,null, m_version) {
    //variables
    var db: SQLiteDatabase? = null

    companion object {
        const val m_name = "mOrders"
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade on installs that hold a lower
         * version.
         */
        const val m_version = 21
        /**
         * Assigned on each getInstance call before it is read, so this lateinit is not read
         * uninitialized.
         */
        private lateinit var sInstance: DBHelper
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DBHelper {
            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
                sInstance = DBHelper(context.applicationContext)

            return sInstance
        }
    }
    /**
     * Runs every tables entry in array order on a new file, without a try, so one failing
     * statement aborts creation. Order matters here: the alter statements that add invoice_number
     * and partner come after the ORDERS create they modify, and the attachment_name index comes
     * after the attachments table.
     */
    override fun onCreate(db: SQLiteDatabase) {
        for(ta: String in tables)
            db.execSQL(ta)
    }

    /**
     * Ignores oldVersion and newVersion and replays all steps on each upgrade. A step whose table,
     * column or index already exists throws, its try prints the trace, and the next step runs.
     * Statements that share one try stop at the first failure, so the later statements in that
     * block are not attempted.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            // tables entries are picked by position: 3 is ARTICLES, 6 messages, 8 locations, 9
            // orderLog, 10 cash_receive, 11 sync_history. Inserting or reordering entries in
            // tables changes which statement each of these upgrade steps runs.
            db.execSQL(tables[6])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // Both columns share this try: if userId already exists, the nameOnServer alter after
            // it is not attempted.
            db.execSQL("alter table attachments add userId INTEGER")
            db.execSQL("alter table attachments add nameOnServer TEXT")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // Same statement as tables[7]. On files created with that entry the index already
            // exists, so this step throws and is passed over.
            db.execSQL("create index attachment_name on attachments(nameOnServer)")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(tables[8])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(tables[3])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL("alter table attachments add shipmentId INTEGER")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL("alter table attachments add title TEXT")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL("alter table attachments add orderType INTEGER")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(tables[9])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // client_id is part of the ORDERS create statement, so this alter adds the column only
            // to tables created without it. Elsewhere it throws and is passed over.
            db.execSQL("alter table orders add client_id INTEGER")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // The locations create statement in tables already has travelId. So when the step
            // above has just created the table, this alter throws and is passed over.
            db.execSQL("alter table locations add travelId INTEGER")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // Eleven order columns in one try. The first alter that fails, for example cash on a
            // table that already has it, skips every column after it in this block.
            db.execSQL("alter table orders add cash REAL")
            db.execSQL("alter table orders add zoi TEXT")
            db.execSQL("alter table orders add eor TEXT")
            db.execSQL("alter table orders add furs_order TEXT")
            db.execSQL("alter table orders add businesspremise TEXT")
            db.execSQL("alter table orders add electronicdevice TEXT")
            db.execSQL("alter table orders add vat22 REAL")
            db.execSQL("alter table orders add vat95 REAL")
            db.execSQL("alter table orders add osnova1 REAL")
            db.execSQL("alter table orders add osnova2 REAL")
            db.execSQL("alter table orders add price REAL")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(tables[10])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(tables[11])
        } catch (e: Exception) {e.printStackTrace()}
        try {
            // kmh and altitude share one try, as do the lat and lng pair below. If the first
            // column of a pair exists, the second is not added here.
            db.execSQL(" alter table locations ADD kmh REAL")
            db.execSQL(" alter table locations ADD altitude REAL")
        } catch (e: Exception) {e.printStackTrace()}
        try {
            db.execSQL(" alter table attachments ADD lat REAL")
            db.execSQL(" alter table attachments ADD lng REAL")
        } catch (e: Exception) {e.printStackTrace()}
        // Entries 12 to 14 each get their own try, so an existing invoice_number column, furs_log
        // table or partner column does not stop the rest. An entry appended to tables runs here
        // only if this range is widened to include it.
        for (step in 12..14) {
            try {
                db.execSQL(tables[step])
            } catch (e: Exception) {e.printStackTrace()}
        }
    }

    /**
     * Hands out per-table, per-year sequence numbers. It returns the stored idNumber for the
     * upper-cased, trimmed table name and the current year, then increments the stored value.
     * Example: the first call for orders in a year finds no row, inserts 1, bumps it to 2 and
     * returns 1; the next call returns 2 and leaves 3. Order, shipment and message callers negate
     * the result; updateZOI uses it as is.
     */
    @Throws(Exception::class)
    public fun getNextCounter(table: String): Long {
        // ifnull turns a NULL idNumber into -2, so a row with no number is handled like a missing
        // row. The select upper-cases the stored name, while the update below compares it as
        // stored. Both match because the insert writes the name already upper-cased and trimmed.
        val cur = writableDatabase.rawQuery("select ifnull(idNumber,-2) from counters where upper(tableName)=? and year=? ",
            arrayOf<String>(table.uppercase(Locale.ROOT).trim(), Utills.getDate("yyyy")))
        var idNumber = -2L
        // If several rows match, the value from the last row read is kept.
        while(cur.moveToNext()) {
            idNumber = cur.getLong(0)
        }
        if(cur.count==0)
            idNumber = -2
        // -2 means no usable row. A new row starting at 1 is inserted, and the update below then
        // advances it to 2.
        if(idNumber==-2L) {
            writableDatabase.execSQL("insert into counters(idNumber, tableName, year) values(?,?,?)",
                arrayOf<String>("1", table.toUpperCase(Locale.ROOT).trim(), Utills.getDate("yyyy")))
            idNumber = 1
        }
        // Only positive values advance. A stored 0, or a negative number other than -2, is
        // returned unchanged on every call.
        if(idNumber>0)
            writableDatabase.execSQL("update counters set idNumber=idNumber+1 where tableName=? " +
                    "and year=?", arrayOf<String>(table.toUpperCase(Locale.ROOT).trim(),
                Utills.getDate("yyyy")))
        return idNumber
    }

    /**
     * insert or replace keyed on users.id: a second insert with the same id overwrites that row,
     * while a different id adds another row. Numbers are bound as their string forms. The close
     * ends the helper's connection, and the next writableDatabase or readableDatabase call opens
     * it again.
     */
    @Throws(Exception::class)
    public fun insertUser(user: User) {
        val db = writableDatabase
        db.execSQL("insert or replace into users(id,username,password,name,last_name,pin," +
                "longitude,latitude,admin,status) values(?,?,?,?,?,?,?,?,?,?)",
            arrayOf<String>(user.id.toString(), user.username, user.password, user.name, user.lastName, user.pin,
                user.longitude.toString(), user.latitude.toString(), user.admin.toString(),
                user.status.toString()))
        db.close()
    }

    /**
     * Searches orders whose vehicle, note1, type_d, sender or reciver contains filter, ignoring
     * case through upper on both sides. type -3 returns orders with ended=1. Any other type
     * returns orders whose ended is not 1, and a positive type also requires that type. Each order
     * comes back with its shipments loaded, and the list is empty when nothing matches.
     */
    public fun getOrders(filter: String, type: Long): ArrayList<Order> {
        val list = ArrayList<Order>()
        // The two select texts differ only in the ended test, and their column lists must stay in
        // the order the cursor reads below. A NULL ended is true for neither ended<>1 nor ended=1,
        // so such rows are left out of both branches.
        var sql = if(type!=-3L) {
            "select " +
                    " ORDER_ID,\n" +
                    "WORKER_ID,\n" +
                    "ORDER_DATE ,\n" +
                    "DELIVERY_DATE ,\n" +
                    "COMPLETE_DATE ,\n" +
                    "TYPE,\n" +
                    "TYPE_D ,\n" +
                    "COUNT,\n" +
                    "VEHICLE_ID,\n" +
                    "VEHICLE ,\n" +
                    "TERMINAL ,\n" +
                    "SEQ,\n" +
                    "COMPANY,\n" +
                    "BUSSINES_UNIT,\n" +
                    "CUSTOMER,\n" +
                    "LOCATION ,\n" +
                    "DESC_CODE ,\n" +
                    "ACTIVE,\n" +
                    "SCANED_COUNT,\n" +
                    " ENDED,\n" +
                    "TRANSACTION_ID,\n" +
                    "SIGNATOR ,\n" +
                    "SENDER ,\n" +
                    "RECIVER ,\n" +
                    "ROUTE,\n" +
                    "NOTE1 ,\n" +
                    "NOTE2 ,\n" +
                    "NOTE3 ,\n" +
                    "TEMPERATURE_1,\n" +
                    "TEMPERATURE_2,\n" +
                    "WEIGHT,\n" +
                    "HEIGHT,\n" +
                    "WIDTH,\n" +
                    "DEPTH,\n" +
                    "CART,\n" +
                    "PRO_ID,\n" +
                    "cmr,\n" +
                    "nr_palletes,\n" +
                    "LOADING_X ,\n" +
                    "LOADING_Y ,\n" +
                    "UNLOADING_X ,\n" +
                    "UNLOADING_Y ,\n" +
                    "r_telephone ,\n" +
                    "s_telephone ,\n" +
                    "note4 ,\n" +
                    "note5 ,\n" +
                    "note6 ,\n" +
                    "trailer_id,\n" +
                    "trailer,\n" +
                    "stitle, " +
                    "saddress,\n" +
                    "spostofficenumber, " +
                    "scity,\n" +
                    "rtitle, " +
                    "raddress,\n" +
                    "rpostofficenumber, " +
                    "rcity, " +
                    "scaned, " +
                    "program," +
                    "rabat1, " +
                    "rabat2," +
                    "client_id," +
                    "cash, zoi, eor, furs_order, businesspremise, electronicdevice, vat22, vat95, osnova1, osnova2, price" +
                    "  from orders where 1=1 " +
                    " and ended<>1 and ((upper(vehicle) like ? or upper(note1) like ?) " +
                    " OR upper(type_d) like ? or upper(sender) like ? or upper(reciver) " +
                    "like ?)"
        }else {
            "select " +
                    " ORDER_ID,\n" +
                    "WORKER_ID,\n" +
                    "ORDER_DATE ,\n" +
                    "DELIVERY_DATE ,\n" +
                    "COMPLETE_DATE ,\n" +
                    "TYPE,\n" +
                    "TYPE_D ,\n" +
                    "COUNT,\n" +
                    "VEHICLE_ID,\n" +
                    "VEHICLE ,\n" +
                    "TERMINAL ,\n" +
                    "SEQ,\n" +
                    "COMPANY,\n" +
                    "BUSSINES_UNIT,\n" +
                    "CUSTOMER,\n" +
                    "LOCATION ,\n" +
                    "DESC_CODE ,\n" +
                    "ACTIVE,\n" +
                    "SCANED_COUNT,\n" +
                    " ENDED,\n" +
                    "TRANSACTION_ID,\n" +
                    "SIGNATOR ,\n" +
                    "SENDER ,\n" +
                    "RECIVER ,\n" +
                    "ROUTE,\n" +
                    "NOTE1 ,\n" +
                    "NOTE2 ,\n" +
                    "NOTE3 ,\n" +
                    "TEMPERATURE_1,\n" +
                    "TEMPERATURE_2,\n" +
                    "WEIGHT,\n" +
                    "HEIGHT,\n" +
                    "WIDTH,\n" +
                    "DEPTH,\n" +
                    "CART,\n" +
                    "PRO_ID,\n" +
                    "cmr,\n" +
                    "nr_palletes,\n" +
                    "LOADING_X ,\n" +
                    "LOADING_Y ,\n" +
                    "UNLOADING_X ,\n" +
                    "UNLOADING_Y ,\n" +
                    "r_telephone ,\n" +
                    "s_telephone ,\n" +
                    "note4 ,\n" +
                    "note5 ,\n" +
                    "note6 ,\n" +
                    "trailer_id,\n" +
                    "trailer,\n" +
                    "stitle, " +
                    "saddress,\n" +
                    "spostofficenumber, " +
                    "scity,\n" +
                    "rtitle, " +
                    "raddress,\n" +
                    "rpostofficenumber, " +
                    "rcity, " +
                    "scaned, " +
                    "program," +
                    "rabat1, " +
                    "rabat2," +
                    "client_id," +
                    "cash, zoi, eor, furs_order, businesspremise, electronicdevice, vat22, vat95, osnova1, osnova2, price  from orders where 1=1 " +
                    " and ended=1 and ((upper(vehicle) like ? or upper(note1) like ?) " +
                    " OR upper(type_d) like ? or upper(sender) like ? or upper(reciver) " +
                    "like ?)"
        }
        // Appended after the parenthesised OR group, so the type test applies on top of the text
        // match. type -3, and any type of 0 or below, adds no type test.
        if(type>0)
            sql+=" and type=?"
        try {
            val db = readableDatabase

            // Wraps the upper-cased filter in % for LIKE. For example, ab becomes %AB% and matches
            // any of the five columns that contain ab in any case.
            val filt = String.format("%%%s%%", filter.toUpperCase(Locale.getDefault()))
            // The argument array must line up with the placeholders: five copies of the pattern,
            // plus the type when the type clause was appended.
            var cur = if(type>0) db.rawQuery(sql, arrayOf<String>(filt, filt, filt, filt, filt, type.toString()))
                else db.rawQuery(sql, arrayOf<String>(filt, filt, filt, filt, filt))
            // Each cursor index is the position of a column in the select above: 0 is ORDER_ID and
            // 72 is price. Adding or moving a column means shifting every index after it, here and
            // in getOrdersForUpload.
            while (cur.moveToNext()) {
                val o = Order()
                o.orderId = cur.getLong(0)
                o.workerId = cur.getInt(1)
                o.orderDate = cur.getString(2)
                o.deliveryDate = cur.getString(3)
                o.completeDate = cur.getString(4)
                o.type = cur.getInt(5)
                o.typeD = cur.getString(6)
                o.count = cur.getDouble(7)
                o.vehicleId = cur.getInt(8)
                o.vehicle = cur.getString(9)
                o.terminal = cur.getString(10)
                o.seq = cur.getInt(11)
                o.company = cur.getInt(12)
                o.bussinesUnit = cur.getInt(13)
                o.customer = cur.getInt(14)
                o.location = cur.getString(15)
                o.descCode = cur.getString(16)
                o.active = cur.getInt(17)
                o.scannedCount = cur.getDouble(18)
                o.ended = cur.getInt(19)
                o.transactionId = cur.getInt(20)
                o.signator = cur.getString(21)
                o.sender = cur.getString(22)
                o.reciver = cur.getString(23)
                o.route = cur.getInt(24)
                o.note1 = cur.getString(25)
                o.note2 = cur.getString(26)
                o.note3 = cur.getString(27)
                o.temperature1 = cur.getDouble(28)
                o.temperature2 = cur.getDouble(29)
                o.weight = cur.getDouble(30)
                o.height = cur.getDouble(31)
                o.width = cur.getDouble(32)
                o.depth = cur.getDouble(33)
                o.cart = cur.getString(34)
                o.proId = cur.getInt(35)
                o.cmr = cur.getString(36)
                o.nrPalettes = cur.getInt(37)
                o.loadingLat = cur.getDouble(38)
                o.loadingLng = cur.getDouble(39)
                o.unloadingLat = cur.getDouble(40)
                o.unloadingLng = cur.getDouble(41)
                o.rTelephone = cur.getString(42)
                o.sTelephone = cur.getString(43)
                o.note4 = cur.getString(44)
                o.note5 = cur.getString(45)
                o.note6 = cur.getString(46)
                o.trailerId = cur.getInt(47)
                o.trailer = cur.getString(48)
                o.stitle = cur.getString(49)
                o.saddress = cur.getString(50)
                o.spostofficenumber = cur.getString(51)
                o.scity = cur.getString(52)
                o.rtitle = cur.getString(53)
                o.raddress = cur.getString(54)
                o.rpostofficenumber = cur.getString(55)
                o.rcity = cur.getString(56)
                o.scanned = cur.getString(57)
                o.program = cur.getString(58)
                o.rabat1 = cur.getDouble(59)
                o.rabat2 = cur.getDouble(60)
                o.clientId = cur.getLong(61)
                o.cash = cur.getDouble(62)
                // These text columns are not written by insertOrder, whose insert or replace
                // leaves them NULL. The elvis operator turns NULL into an empty string.
                o.zoi = cur.getString(63) ?: ""
                o.eor = cur.getString(64) ?: ""
                o.fursOrder = cur.getString(65) ?: ""
                o.businesspremise = cur.getString(66) ?: ""
                o.electronicdevice = cur.getString(67) ?: ""
                o.vat22 = cur.getDouble(68)
                o.vat95 = cur.getDouble(69)
                o.osnova1 = cur.getDouble(70)
                o.osnova2 = cur.getDouble(71)
                o.price = cur.getDouble(72)
                // Runs a separate shipment query for each order row, ordered by sequence and then
                // id.
                o.shipments = getShipments(o.orderId)
                list.add(o)
            }
            db.close()
        } catch (e: Exception)  {
            // A failure stops the scan, and the orders mapped before it are still returned.
            Utills.logError(e);e.printStackTrace()}
        return list
    }

    /**
     * Deletes by id and type together, the same pair that forms the articles primary key, so an
     * article with the same id under another type stays.
     */
    public fun deleteArticle(article: Article) {
        writableDatabase.execSQL("delete from articles where id=? and type=?",
            arrayOf<Any>(article.id, article.type))
    }

    /**
     * insert or replace on the (id, type) key: the same pair overwrites the row, and the same id
     * with another type adds a separate row. Failures are logged and swallowed, so callers cannot
     * tell whether the row was written.
     */
    public fun insertArticle(article: Article) {
        try {
            if(db == null || !db!!.isOpen) {
                db = writableDatabase
            }
            db!!.execSQL("insert or replace into articles(id, title, type, barcode, typeart, last, " +
                "company, note1, note2, note3, note4, note5, price) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf<String>(article.id.toString(), article.title, article.type, article.barcode, article.typeart, article.last,
                    article.company.toString(), article.note1, article.note2, article.note3, article.note4, article.note5,
                    article.price.toString()))
        } catch(e: Exception)  {
            Utills.logError(e)
            e.printStackTrace()}
    }

    /**
     * Lists articles of one type whose lower-cased title, id or lower-cased barcode contains
     * filter. A null filter is formatted as the text null, so the pattern becomes %null%. type is
     * trimmed, but filter is not.
     */
    public fun getArticles(type: String, filter: String?): ArrayList<Article> {
        val filt = String.format("%%%s%%", filter)
        Log.d("TAG", "getArticles: filer " + filt)
        val list = ArrayList<Article>()
        try {
            val db = readableDatabase
            // id like ? compares the integer id as text, so filter 12 also finds ids such as 112
            // or 120.
            val cur = db.rawQuery("select id, title, barcode, type, typeart from articles where type=? and " +
                    "(lower(title) like ? or id like ? or lower(barcode) like ?)", arrayOf<String>(type.trim(), filt, filt, filt))
            while (cur.moveToNext()) {
                val a = Article()
                a.id = cur.getInt(0)
                a.title = cur.getString(1)
                a.barcode = cur.getString(2)
                a.type = cur.getString(3)
                a.typeart = cur.getString(4)
                list.add(a)
            }
            db.close()
        } catch (e: Exception)  {
            Utills.logError(e)
            e.printStackTrace()}
        return list
    }

    /**
     * Same search as the two-argument getArticles, narrowed by an exact match on the trimmed
     * typeart.
     */
    public fun getArticles(type: String, filter: String?, typeArt: String): ArrayList<Article> {
        val filt = String.format("%%%s%%", filter)
        Log.d("TAG", "getArticles: filer " + filt)
        val list = ArrayList<Article>()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select id, title, barcode, type, typeart from articles " +
                    "where type=? and typeart=? and " +
                    "(lower(title) like ? or id like ? or lower(barcode) like ?)", arrayOf<String>(type.trim(), typeArt.trim(), filt, filt, filt))
            while (cur.moveToNext()) {
                val a = Article()
                a.id = cur.getInt(0)
                a.title = cur.getString(1)
                a.barcode = cur.getString(2)
                a.type = cur.getString(3)
                a.typeart = cur.getString(4)
                list.add(a)
            }
            db.close()
        } catch (e: Exception)  {
            Utills.logError(e)
            e.printStackTrace()}
        return list
    }

    /**
     * Looks up one article by id and trimmed type; the (id, type) primary key allows at most one
     * row. When nothing matches, the blank Article created here is returned, as happens for
     * getNearestArticle when its scan finds no row.
     */
    public fun getArticle(id: Int, type: String): Article {
        val a = Article()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select id, title, barcode, type, typeart from articles where type=? and id=?",
                arrayOf<String>(type.trim(), id.toString()))
            while (cur.moveToNext()) {
                a.id = cur.getInt(0)
                a.title = cur.getString(1)
                a.barcode = cur.getString(2)
                a.type = cur.getString(3)
                a.typeart = cur.getString(4)
            }
            db.close()
        } catch (e: Exception)  {
            Utills.logError(e)
            e.printStackTrace()}
        return a
    }

    /**
     * Collects every order with ended=1, with its shipments, all of its attachments and its order
     * log rows. The column list and index mapping match getOrders, so a change to one must be made
     * in both.
     */
    fun getOrdersForUpload(): ArrayList<Order> {
        val list = ArrayList<Order>()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select ORDER_ID,WORKER_ID,ORDER_DATE ,DELIVERY_DATE ,COMPLETE_DATE " +
                    ",TYPE,TYPE_D ,COUNT,VEHICLE_ID,VEHICLE ,TERMINAL ,SEQ,COMPANY,BUSSINES_UNIT,CUSTOMER,LOCATION ,DESC_CODE ,ACTIVE," +
                    "SCANED_COUNT, ENDED,TRANSACTION_ID,SIGNATOR ,SENDER ,RECIVER ,ROUTE," +
                    "NOTE1 ,NOTE2 ,NOTE3 ,TEMPERATURE_1,TEMPERATURE_2,WEIGHT,HEIGHT,WIDTH,DEPTH,CART," +
                    "PRO_ID,cmr,nr_palletes,LOADING_X ,LOADING_Y ,UNLOADING_X ,UNLOADING_Y ,r_telephone ," +
                    "s_telephone ,note4 ,note5 ,note6 , trailer_id , trailer,stitle, saddress,spostofficenumber, scity,rtitle, raddress,rpostofficenumber, rcity, scaned, program,rabat1, rabat2, client_id, " +
                    " cash, zoi, eor, furs_order, businesspremise, electronicdevice, vat22, vat95, osnova1, osnova2, price" +
                    " from orders where ended=1", null)
            while (cur.moveToNext()) {
                val o = Order()
                o.orderId = cur.getLong(0)
                o.workerId = cur.getInt(1)
                o.orderDate = cur.getString(2)
                o.deliveryDate = cur.getString(3)
                o.completeDate = cur.getString(4)
                o.type = cur.getInt(5)
                o.typeD = cur.getString(6)
                o.count = cur.getDouble(7)
                o.vehicleId = cur.getInt(8)
                o.vehicle = cur.getString(9)
                o.terminal = cur.getString(10)
                o.seq = cur.getInt(11)
                o.company = cur.getInt(12)
                o.bussinesUnit = cur.getInt(13)
                o.customer = cur.getInt(14)
                o.location = cur.getString(15)
                o.descCode = cur.getString(16)
                o.active = cur.getInt(17)
                o.scannedCount = cur.getDouble(18)
                o.ended = cur.getInt(19)
                o.transactionId = cur.getInt(20)
                o.signator = cur.getString(21)
                o.sender = cur.getString(22)
                o.reciver = cur.getString(23)
                o.route = cur.getInt(24)
                o.note1 = cur.getString(25)
                o.note2 = cur.getString(26)
                o.note3 = cur.getString(27)
                o.temperature1 = cur.getDouble(28)
                o.temperature2 = cur.getDouble(29)
                o.weight = cur.getDouble(30)
                o.height = cur.getDouble(31)
                o.width = cur.getDouble(32)
                o.depth = cur.getDouble(33)
                o.cart = cur.getString(34)
                o.proId = cur.getInt(35)
                o.cmr = cur.getString(36)
                o.nrPalettes = cur.getInt(37)
                o.loadingLat = cur.getDouble(38)
                o.loadingLng = cur.getDouble(39)
                o.unloadingLat = cur.getDouble(40)
                o.unloadingLng = cur.getDouble(41)
                o.rTelephone = cur.getString(42)
                o.sTelephone = cur.getString(43)
                o.note4 = cur.getString(44)
                o.note5 = cur.getString(45)
                o.note6 = cur.getString(46)
                o.trailerId = cur.getInt(47)
                o.trailer = cur.getString(48)
                o.stitle = cur.getString(49)
                o.saddress = cur.getString(50)
                o.spostofficenumber = cur.getString(51)
                o.scity = cur.getString(52)
                o.rtitle = cur.getString(53)
                o.raddress = cur.getString(54)
                o.rpostofficenumber = cur.getString(55)
                o.rcity = cur.getString(56)
                o.scanned = cur.getString(57)
                o.program = cur.getString(58)
                o.rabat1 = cur.getDouble(59)
                o.rabat2 = cur.getDouble(60)
                o.clientId = cur.getLong(61)
                o.cash = cur.getDouble(62)
                o.zoi = cur.getString(63) ?: ""
                o.eor = cur.getString(64) ?: ""
                o.fursOrder = cur.getString(65) ?: ""
                o.businesspremise = cur.getString(66) ?: ""
                o.electronicdevice = cur.getString(67) ?: ""
                o.vat22 = cur.getDouble(68)
                o.vat95 = cur.getDouble(69)
                o.osnova1 = cur.getDouble(70)
                o.osnova2 = cur.getDouble(71)
                o.price = cur.getDouble(72)
                o.shipments = getShipments(o.orderId)
                // shipmentId 0 skips the shipment filter and false skips the status filter, so
                // every attachment row of the order is included.
                o.attachments = getAttachments(o.orderId, 0, false)
                // getOrderLog has no try of its own. If it throws, the outer catch ends the scan
                // and the orders collected so far are returned.
                o.orderLogs = getOrderLog(o.orderId)
                list.add(o)
            }
            db.close()
        } catch ( e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Reads all orderLog rows for one order. There is no ORDER BY, so rows come in whatever order
     * SQLite returns.
     */
    private fun getOrderLog(orderId: Long): ArrayList<OrderLog> {
        val db = readableDatabase
        val cur = db.rawQuery("select id, order_id, user_id, title, type, log_date,comment, status, pro_id from orderlog" +
                " where order_id=?", arrayOf<String>(orderId.toString()))
        val list = ArrayList<OrderLog>()
        while(cur.moveToNext()) {
            val ol = OrderLog()
            ol.id = cur.getInt(0)
            ol.orderId = cur.getLong(1)
            ol.userId = cur.getInt(2)
            ol.title = cur.getString(3)
            ol.type = cur.getInt(4)
            ol.logDate = cur.getString(5)
            ol.comment = cur.getString(6)
            ol.status = cur.getInt(7)
            ol.proId = cur.getInt(8)
            list.add(ol)
        }
        return list
    }

    /**
     * Loads all shipments of one order, ordered by sequence and then id, so rows that share a
     * sequence keep a stable order. Unlike the barcode lookups, it also reads rabat1 and rabat2
     * and reads quantityO and quantityR as doubles.
     */
    public fun getShipments(orderId: Long): ArrayList<Shipment> {
        val list = ArrayList<Shipment>()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select ID , " +
                    " BARCODE , " +
                    "ORDER_ID , " +
                    "COUNT , " +
                    "SCANED_COUNT " +
                    ",SCANED , " +
                    "SCANED_DATE , " +
                    "WEREHOUSE , " +
                    "LOCATION , " +
                    "OPTION , " +
                    "COMPLETED , " +
                    "SEQUENCE , " +
                    "TITLE , " +
                    "CLIENT_ID , " +
                    "PALETTE , " +
                    "TYPE , " +
                    "PRODUCT , " +
                    "TERMINAL , " +
                    "DAMAGE_ID , " +
                    "DAMAGE_DESC , " +
                    "LOADING_X , " +
                    "LOADING_Y , " +
                    "UNLOADING_X , " +
                    "UNLOADING_Y , " +
                    "ACTIVE , " +
                    "QUANTITY_O , " +
                    "QUANTITY_R , " +
                    "LOT , " +
                    "NOTE , " +
                    "NOTE1 , " +
                    "NOTE2 , " +
                    "NOTE3 , " +
                    "NR_PACKAGE , " +
                    "NR_PALETS , " +
                    "TRANSACTION_ID , " +
                    "ROUTE , " +
                    "CART , " +
                    "PRICE , " +
                    "WEIGHT  , " +
                    "HEIGHT  , " +
                    "WIDTH  , " +
                    "DEPTH, " +
                    " rabat1, rabat2 " +
                    "  from shipments where" +
                    " order_id=? order by sequence asc, id asc", arrayOf<String>(orderId.toString()))
            // Cursor indexes follow the select list: 0 is ID, 41 is DEPTH, and 42 and 43 are
            // rabat1 and rabat2.
            while (cur.moveToNext()) {
                val s = Shipment()
                s.id = cur.getLong(0)
                s.barcode = cur.getString(1)
                s.orderId = cur.getLong(2)
                s.count = cur.getDouble(3)
                s.scanedCount = cur.getDouble(4)
                s.scaned = cur.getInt(5)
                s.scanedDate = cur.getString(6)
                s.werehouse = cur.getString(7)
                s.location = cur.getString(8)
                s.option = cur.getInt(9)
                s.completed = cur.getInt(10)
                s.sequence = cur.getInt(11)
                s.title = cur.getString(12)
                s.clientId = cur.getInt(13)
                s.palette = cur.getString(14)
                s.type = cur.getString(15)
                s.product = cur.getInt(16)
                s.terminal = cur.getString(17)
                s.damageId = cur.getInt(18)
                s.damageDesc = cur.getString(19)
                s.loadingX = cur.getDouble(20)
                s.loadingY = cur.getDouble(21)
                s.unloadingX = cur.getDouble(22)
                s.unloadingY = cur.getDouble(23)
                s.active = cur.getInt(24)
                s.quantityO = cur.getDouble(25)
                s.quantityR = cur.getDouble(26)
                s.lot = cur.getString(27)
                s.note = cur.getString(28)
                s.note1 = cur.getString(29)
                s.note2 = cur.getString(30)
                s.note3 = cur.getString(31)
                s.nrPackage = cur.getInt(32)
                s.nrPalets = cur.getInt(33)
                s.transactionId = cur.getInt(34)
                s.route = cur.getInt(35)
                s.cart = cur.getInt(36)
                s.price = cur.getDouble(37)
                s.weight = cur.getDouble(38)
                s.height = cur.getDouble(39)
                s.width = cur.getDouble(40)
                s.depth = cur.getDouble(41)
                s.rabat1 = cur.getDouble(42)
                s.rabat2 = cur.getDouble(43)
                list.add(s)
            }
            db.close()
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Finds shipments of one order whose trimmed barcode exactly equals the trimmed argument. The
     * comparison keeps case, unlike getShipmentFromBarcode. Rows come ordered by scaned ascending,
     * then by id.
     */
    fun getShipments(orderId: Int, barcode: String): ArrayList<Shipment> {
        val list = ArrayList<Shipment>()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select ID , " +
                    " BARCODE , " +
                    "ORDER_ID , " +
                    "COUNT , " +
                    "SCANED_COUNT " +
                    ",SCANED , " +
                    "SCANED_DATE , " +
                    "WEREHOUSE , " +
                    "LOCATION , " +
                    "OPTION , " +
                    "COMPLETED , " +
                    "SEQUENCE , " +
                    "TITLE , " +
                    "CLIENT_ID , " +
                    "PALETTE , " +
                    "TYPE , " +
                    "PRODUCT , " +
                    "TERMINAL , " +
                    "DAMAGE_ID , " +
                    "DAMAGE_DESC , " +
                    "LOADING_X , " +
                    "LOADING_Y , " +
                    "UNLOADING_X , " +
                    "UNLOADING_Y , " +
                    "ACTIVE , " +
                    "QUANTITY_O , " +
                    "QUANTITY_R , " +
                    "LOT , " +
                    "NOTE , " +
                    "NOTE1 , " +
                    "NOTE2 , " +
                    "NOTE3 , " +
                    "NR_PACKAGE , " +
                    "NR_PALETS , " +
                    "TRANSACTION_ID , " +
                    "ROUTE , " +
                    "CART , " +
                    "PRICE , " +
                    "WEIGHT  , " +
                    "HEIGHT  , " +
                    "WIDTH  , " +
                    "DEPTH  " +
                    " from shipments where" +
                    " order_id=? and trim(barcode)=? order by scaned asc, id asc",
                arrayOf<String>(orderId.toString(), barcode.trim()))
            while (cur.moveToNext()) {
                val s = Shipment()
                s.id = cur.getLong(0)
                s.barcode = cur.getString(1)
                s.orderId = cur.getLong(2)
                s.count = cur.getDouble(3)
                s.scanedCount = cur.getDouble(4)
                s.scaned = cur.getInt(5)
                s.scanedDate = cur.getString(6)
                s.werehouse = cur.getString(7)
                s.location = cur.getString(8)
                s.option = cur.getInt(9)
                s.completed = cur.getInt(10)
                s.sequence = cur.getInt(11)
                s.title = cur.getString(12)
                s.clientId = cur.getInt(13)
                s.palette = cur.getString(14)
                s.type = cur.getString(15)
                s.product = cur.getInt(16)
                s.terminal = cur.getString(17)
                s.damageId = cur.getInt(18)
                s.damageDesc = cur.getString(19)
                s.loadingX = cur.getDouble(20)
                s.loadingY = cur.getDouble(21)
                s.unloadingX = cur.getDouble(22)
                s.unloadingY = cur.getDouble(23)
                s.active = cur.getInt(24)
                // QUANTITY_O and QUANTITY_R are read with getInt, so a stored 2.5 comes back as
                // 2.0. getShipments(Long) reads the same columns as doubles.
                s.quantityO = cur.getInt(25).toDouble()
                s.quantityR = cur.getInt(26).toDouble()
                s.lot = cur.getString(27)
                s.note = cur.getString(28)
                s.note1 = cur.getString(29)
                s.note2 = cur.getString(30)
                s.note3 = cur.getString(31)
                s.nrPackage = cur.getInt(32)
                s.nrPalets = cur.getInt(33)
                s.transactionId = cur.getInt(34)
                s.route = cur.getInt(35)
                s.cart = cur.getInt(36)
                s.price = cur.getDouble(37)
                s.weight = cur.getDouble(38)
                s.height = cur.getDouble(39)
                s.width = cur.getDouble(40)
                s.depth = cur.getDouble(41)
                list.add(s)
            }
            db.close()
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Case-insensitive barcode lookup: SQL trims and upper-cases the stored barcode, and the
     * argument is upper-cased with Locale.ROOT and trimmed, so ' ab12 ' finds a row stored as
     * AB12. insertShipments already stores barcodes in that form.
     */
    public fun getShipmentFromBarcode(orderId: Int, barcode: String): ArrayList<Shipment> {
        val list = ArrayList<Shipment>()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select ID , " +
                    " BARCODE , " +
                    "ORDER_ID , " +
                    "COUNT , " +
                    "SCANED_COUNT " +
                    ",SCANED , " +
                    "SCANED_DATE , " +
                    "WEREHOUSE , " +
                    "LOCATION , " +
                    "OPTION , " +
                    "COMPLETED , " +
                    "SEQUENCE , " +
                    "TITLE , " +
                    "CLIENT_ID , " +
                    "PALETTE , " +
                    "TYPE , " +
                    "PRODUCT , " +
                    "TERMINAL , " +
                    "DAMAGE_ID , " +
                    "DAMAGE_DESC , " +
                    "LOADING_X , " +
                    "LOADING_Y , " +
                    "UNLOADING_X , " +
                    "UNLOADING_Y , " +
                    "ACTIVE , " +
                    "QUANTITY_O , " +
                    "QUANTITY_R , " +
                    "LOT , " +
                    "NOTE , " +
                    "NOTE1 , " +
                    "NOTE2 , " +
                    "NOTE3 , " +
                    "NR_PACKAGE , " +
                    "NR_PALETS , " +
                    "TRANSACTION_ID , " +
                    "ROUTE , " +
                    "CART , " +
                    "PRICE , " +
                    "WEIGHT  , " +
                    "HEIGHT  , " +
                    "WIDTH  , " +
                    "DEPTH  " +
                    " from shipments where" +
                    " order_id=? and upper(trim(barcode))=? order by scaned asc, id asc",
                arrayOf<String>(orderId.toString(), barcode.uppercase(Locale.ROOT).trim()))
            while (cur.moveToNext()) {
                val s = Shipment()
                s.id = cur.getLong(0)
                s.barcode = cur.getString(1)
                s.orderId = cur.getLong(2)
                s.count = cur.getDouble(3)
                s.scanedCount = cur.getDouble(4)
                s.scaned = cur.getInt(5)
                s.scanedDate = cur.getString(6)
                s.werehouse = cur.getString(7)
                s.location = cur.getString(8)
                s.option = cur.getInt(9)
                s.completed = cur.getInt(10)
                s.sequence = cur.getInt(11)
                s.title = cur.getString(12)
                s.clientId = cur.getInt(13)
                s.palette = cur.getString(14)
                s.type = cur.getString(15)
                s.product = cur.getInt(16)
                s.terminal = cur.getString(17)
                s.damageId = cur.getInt(18)
                s.damageDesc = cur.getString(19)
                s.loadingX = cur.getDouble(20)
                s.loadingY = cur.getDouble(21)
                s.unloadingX = cur.getDouble(22)
                s.unloadingY = cur.getDouble(23)
                s.active = cur.getInt(24)
                s.quantityO = cur.getInt(25).toDouble()
                s.quantityR = cur.getInt(26).toDouble()
                s.lot = cur.getString(27)
                s.note = cur.getString(28)
                s.note1 = cur.getString(29)
                s.note2 = cur.getString(30)
                s.note3 = cur.getString(31)
                s.nrPackage = cur.getInt(32)
                s.nrPalets = cur.getInt(33)
                s.transactionId = cur.getInt(34)
                s.route = cur.getInt(35)
                s.cart = cur.getInt(36)
                s.price = cur.getDouble(37)
                s.weight = cur.getDouble(38)
                s.height = cur.getDouble(39)
                s.width = cur.getDouble(40)
                s.depth = cur.getDouble(41)
                list.add(s)
            }
            db.close()
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Stores a batch of orders with their shipments and returns the ids of those stored. Each
     * order is handled on its own: routes -2 and -3 go to orderCanceled, type -2 deletes the
     * order, and the rest are written in their own transaction. A failing order is logged and
     * skipped, so its id is missing from the result while the others still commit.
     */
    public fun insertOrders(orders: ArrayList<Order>): ArrayList<Long> {
        val insOrds = ArrayList<Long>()
        val db = writableDatabase
        for(o in orders) {
            // This branch runs before the try, so an exception from orderCanceled ends the whole
            // batch instead of skipping one order.
            if(o.route==-2 || o.route == -3) {//order canceled
                orderCanceled(o.proId, o.typeD, o.type, o.route)
                continue
            }
            try {
                // Deletion runs inside the try but outside any transaction. continue still passes
                // through the finally, where inTransaction is false.
                if (o.type == -2) {
                    deleteOrder(o.orderId)
                    continue
                }
                // An order without an id gets the next orders counter negated; for example,
                // counter 5 gives -5. The counter is advanced before the transaction starts, so it
                // stays advanced even if the insert later rolls back.
                if (o.orderId == 0L) {
                    o.orderId = getNextCounter("orders")*-1
                }
                // The transaction covers the order row and its shipments. If insertShipments
                // throws, setTransactionSuccessful is skipped and endTransaction in the finally
                // rolls both back.
                db.beginTransaction()

                // 73 columns and 73 placeholders, bound by position. WORKER_ID comes from
                // getUser(), TERMINAL is written as "0" and program as "MP", whatever the incoming
                // order holds. insert or replace on ORDER_ID replaces an existing row with the
                // same id in full.
                db.execSQL(
                    "insert or replace into orders(ORDER_ID,WORKER_ID,ORDER_DATE ,DELIVERY_DATE ," +
                            "COMPLETE_DATE ,TYPE,TYPE_D ,COUNT," +
                            "VEHICLE_ID,VEHICLE ,TERMINAL ,SEQ,COMPANY,BUSSINES_UNIT,CUSTOMER,LOCATION ," +
                            "DESC_CODE ,ACTIVE,SCANED_COUNT, ENDED,TRANSACTION_ID,SIGNATOR ,SENDER ,RECIVER " +
                            ",ROUTE,NOTE1 ,NOTE2 ,NOTE3 ,TEMPERATURE_1,TEMPERATURE_2,WEIGHT,HEIGHT,WIDTH, " +
                            "DEPTH,CART,PRO_ID,cmr,nr_palletes   ,LOADING_X ,LOADING_Y , UNLOADING_X ," +
                            "UNLOADING_Y , r_telephone , s_telephone , note4 ,note5 ,note6 , " +
                            "trailer_id , trailer,stitle, saddress,spostofficenumber, scity,rtitle, raddress,rpostofficenumber, rcity, scaned, program,rabat1, rabat2, client_id, " +
                            "cash, zoi, eor, furs_order, businesspremise, electronicdevice, vat22, vat95, osnova1, osnova2, price" +
                            ") " +
                            "values(?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any>(
                        o.orderId.toString()
                        , getUser().id.toString()
                        , o.orderDate
                        , o.deliveryDate
                        , o.completeDate
                        , o.type.toString()
                        , o.typeD
                        , o.count.toString()
                        , o.vehicleId.toString()
                        , o.vehicle
                        , "0"
                        , o.seq.toString()
                        , o.company.toString()
                        , o.bussinesUnit.toString()
                        , o.customer.toString()
                        , o.location
                        , o.descCode
                        , o.active.toString()
                        , o.scannedCount.toString()
                        , o.ended.toString()
                        , o.transactionId.toString()
                        , o.signator
                        , o.sender
                        , o.reciver
                        , o.route.toString()
                        , o.note1
                        , o.note2
                        , o.note3
                        , o.temperature1.toString()
                        , o.temperature2.toString()
                        , o.weight.toString()
                        , o.height.toString()
                        , o.width.toString()
                        , o.depth.toString()
                        , o.cart
                        , o.proId.toString()
                        , o.cmr
                        , o.nrPalettes.toString()
                        , o.loadingLat.toString()
                        , o.loadingLng.toString()
                        , o.unloadingLat.toString()
                        , o.unloadingLng.toString()
                        , o.rTelephone
                        , o.sTelephone
                        , o.note4
                        , o.note5
                        , o.note6
                        , o.trailerId.toString()
                        , o.trailer
                        , o.stitle
                        , o.saddress
                        , o.spostofficenumber
                        , o.scity
                        , o.rtitle
                        , o.raddress
                        , o.rpostofficenumber
                        , o.rcity
                        , o.scanned
                        , "MP"
                        , o.rabat1.toString()
                        , o.rabat2.toString()
                        , o.clientId.toString()
                        , o.cash
                        , o.zoi
                        , o.eor
                        , o.fursOrder
                        , o.businesspremise
                        , o.electronicdevice
                        , o.vat22
                        , o.vat95
                        , o.osnova1
                        , o.osnova2
                        , o.price
                    )
                )
                insertShipments(o.shipments, db, o.orderId)
                db.setTransactionSuccessful()
                // Added only after setTransactionSuccessful, so the returned list holds just the
                // orders whose writes were committed.
                insOrds.add(o.orderId)
            } catch (e: Exception) {
                Utills.logError(e)
                e.printStackTrace()
            } finally {
                // Ends the transaction opened above. The delete path never opened one, so it skips
                // this call.
                if (db.inTransaction()) db.endTransaction()
            }
        }
        return insOrds
    }

    /**
     * Deletes every order row with that pro_id; the other arguments only decide whether a notice
     * follows. With type 70 or route -3 nothing more happens. Otherwise a message is stored with a
     * negated messages counter as its id and shown as a notification.
     */
    private fun orderCanceled(proId: Int, typeD: String, type: Int, route: Int) {
        this.writableDatabase.execSQL("delete from orders where pro_id=?", arrayOf<Any>(proId))
        if(type == 70 || route == -3) return
        val m = Message()
        // Example: a messages counter of 7 gives message id -7, the same id then passed to the
        // notification.
        m.id = getNextCounter("messages").toInt() * -1
        // insertMessage does not store dateSent; it writes its own date_received.
        m.dateSent = Utills.getDate("")
        m.toId = getUser().id
        m.toTitle = getUser().name
        m.content = "Naklad [" + typeD + "] je bil storniran."
        m.fromId = 999
        m.fromTitle = "PISARNA"
        insertMessage(m)
        FBMService.showNotification(m.id, m.content, c)
    }

    /**
     * Writes one order and its shipments in a single transaction and returns false if anything
     * throws. Its column list stops at client_id, so cash, zoi, eor, furs_order, businesspremise,
     * electronicdevice, the VAT and base amounts, price, invoice_number and partner are not bound.
     * Because insert or replace removes a row with the same ORDER_ID before inserting, those
     * columns end up NULL for that order.
     */
    public fun insertOrder(o: Order): Boolean {
        val db = writableDatabase
        try {
            if (o.orderId == 0L) {
                o.orderId = getNextCounter("orders")*-1
            }
            db.beginTransaction()

            // 62 columns and 62 placeholders. All values are strings, built in the same order as
            // in insertOrders.
            db.execSQL(
                "insert or replace into orders(ORDER_ID,WORKER_ID,ORDER_DATE ,DELIVERY_DATE ," +
                        "COMPLETE_DATE ,TYPE,TYPE_D ,COUNT," +
                        "VEHICLE_ID,VEHICLE ,TERMINAL ,SEQ,COMPANY,BUSSINES_UNIT,CUSTOMER,LOCATION ," +
                        "DESC_CODE ,ACTIVE,SCANED_COUNT, ENDED,TRANSACTION_ID,SIGNATOR ,SENDER ,RECIVER " +
                        ",ROUTE,NOTE1 ,NOTE2 ,NOTE3 ,TEMPERATURE_1,TEMPERATURE_2,WEIGHT,HEIGHT,WIDTH, " +
                        "DEPTH,CART,PRO_ID,cmr,nr_palletes   ,LOADING_X ,LOADING_Y , UNLOADING_X ," +
                        "UNLOADING_Y , r_telephone , s_telephone , note4 ,note5 ,note6 , " +
                        "trailer_id , trailer,stitle, saddress,spostofficenumber, scity,rtitle, raddress,rpostofficenumber, rcity, scaned, program,rabat1, rabat2, client_id" +
                        ") " +
                        "values(?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?)",
                arrayOf<String>(
                    o.orderId.toString()
                    , getUser().id.toString()
                    , o.orderDate
                    , o.deliveryDate
                    , o.completeDate
                    , o.type.toString()
                    , o.typeD
                    , o.count.toString()
                    , o.vehicleId.toString()
                    , o.vehicle
                    , "0"
                    , o.seq.toString()
                    , o.company.toString()
                    , o.bussinesUnit.toString()
                    , o.customer.toString()
                    , o.location
                    , o.descCode
                    , o.active.toString()
                    , o.scannedCount.toString()
                    , o.ended.toString()
                    , o.transactionId.toString()
                    , o.signator
                    , o.sender
                    , o.reciver
                    , o.route.toString()
                    , o.note1
                    , o.note2
                    , o.note3
                    , o.temperature1.toString()
                    , o.temperature2.toString()
                    , o.weight.toString()
                    , o.height.toString()
                    , o.width.toString()
                    , o.depth.toString()
                    , o.cart
                    , o.proId.toString()
                    , o.cmr
                    , o.nrPalettes.toString()
                    , o.loadingLat.toString()
                    , o.loadingLng.toString()
                    , o.unloadingLat.toString()
                    , o.unloadingLng.toString()
                    , o.rTelephone
                    , o.sTelephone
                    , o.note4
                    , o.note5
                    , o.note6
                    , o.trailerId.toString()
                    , o.trailer
                    , o.stitle
                    , o.saddress
                    , o.spostofficenumber
                    , o.scity
                    , o.rtitle
                    , o.raddress
                    , o.rpostofficenumber
                    , o.rcity
                    , o.scanned
                    , "MP"
                    , o.rabat1.toString()
                    , o.rabat2.toString()
                    , o.clientId.toString()
                )
            )
            insertShipments(o.shipments, db, o.orderId)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
            // The finally still runs before false is returned, rolling back a transaction that is
            // still open.
            return false
        } finally {
            if (db.inTransaction()) db.endTransaction()
        }
        return true
    }

    /**
     * Writes each shipment with insert or replace on ID through the handle passed in, so it takes
     * part in the caller's transaction. It has no catch: an exception reaches the caller, and in
     * insertOrders and insertOrder that rolls back the whole order. The orderId argument is
     * written instead of whatever the shipment carries.
     */
    @Throws(Exception::class)
    public fun insertShipments(shipments: ArrayList<Shipment>, db: SQLiteDatabase, orderId: Long) {
        for (s in shipments) {
            if (s.id == 0L) {
                Log.d("alex", "shipment id < 0   " + s.id)
                // A shipment without an id gets the next shipments counter negated; for example,
                // counter 12 gives -12. For insertOrders and insertOrder, writableDatabase here is
                // the same connection the transaction runs on.
                s.id = getNextCounter("shipments") * (-1)
            }
            // 44 columns and 44 placeholders. The barcode is stored trimmed and upper-cased with
            // Locale.ROOT, the form getShipmentFromBarcode searches for.
            db.execSQL(
                "insert or replace into shipments(ID " +
                        " , BARCODE , " +
                        "ORDER_ID , " +
                        "COUNT , " +
                        "SCANED_COUNT " +
                        ",SCANED , " +
                        "SCANED_DATE , " +
                        "WEREHOUSE , " +
                        "LOCATION , " +
                        "OPTION , " +
                        "COMPLETED , " +
                        "SEQUENCE , " +
                        "TITLE , " +
                        "CLIENT_ID , " +
                        "PALETTE , " +
                        "TYPE , " +
                        "PRODUCT , " +
                        "TERMINAL , " +
                        "DAMAGE_ID , " +
                        "DAMAGE_DESC , " +
                        "LOADING_X , " +
                        "LOADING_Y , " +
                        "UNLOADING_X , " +
                        "UNLOADING_Y , " +
                        "ACTIVE , " +
                        "QUANTITY_O , " +
                        "QUANTITY_R , " +
                        "LOT , " +
                        "NOTE , " +
                        "NOTE1 , " +
                        "NOTE2 , " +
                        "NOTE3 , " +
                        "NR_PACKAGE , " +
                        "NR_PALETS , " +
                        "TRANSACTION_ID , " +
                        "ROUTE , " +
                        "CART , " +
                        "PRICE , " +
                        "WEIGHT  , " +
                        "HEIGHT  , " +
                        "WIDTH  , " +
                        "DEPTH, rabat1, rabat2 " +
                        " )" +
                        "values(?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?)",
                arrayOf<String>(
                    s.id.toString(),
                    s.barcode.trim().uppercase(Locale.ROOT),
                    orderId.toString(),
                    s.count.toString(),
                    s.scanedCount.toString(),
                    s.scaned.toString(),
                    s.scanedDate,
                    s.werehouse,
                    s.location,
                    s.option.toString(),
                    s.completed.toString(),
                    s.sequence.toString(),
                    s.title,
                    s.clientId.toString(),
                    s.palette,
                    s.type,
                    s.product.toString(),
                    s.terminal,
                    s.damageId.toString(),
                    s.damageDesc,
                    s.loadingX.toString(),
                    s.loadingY.toString(),
                    s.unloadingX.toString(),
                    s.unloadingY.toString(),
                    s.active.toString(),
                    s.quantityO.toString(),
                    s.quantityR.toString(),
                    s.lot,
                    s.note,
                    s.note1,
                    s.note2,
                    s.note3,
                    s.nrPackage.toString(),
                    s.nrPalets.toString(),
                    s.transactionId.toString(),
                    s.route.toString(),
                    s.cart.toString(),
                    s.price.toString(),
                    s.weight.toString(),
                    s.height.toString(),
                    s.width.toString(),
                    s.depth.toString(),
                    s.rabat1.toString(),
                    s.rabat2.toString()
                )
            )
        }
    }

    /**
     * Re-keys locally created orders once new ids are known. For each Inserted entry, the old
     * order id is replaced in attachments, shipments, orders and orderLog, and then each shipment
     * entry swaps its old id for the new one. All entries share one transaction, so any failure
     * rolls back the whole batch.
     */
    public fun updateOrderInserted(data: ArrayList<Inserted>) {

        val db = writableDatabase
        try {
            db.beginTransaction()
            for(ins: Inserted in data) {
                // Moving attachments to the new order id also sets status 1.
                db.execSQL("update attachments set order_id=?,status=1 where order_id=?",
                    arrayOf<String>(ins.newOrderId.toString(), ins.oldOrderId.toString()))
                // Shipment and order rows must carry the new order id before the loop below,
                // because its updates filter on ins.newOrderId.
                db.execSQL("update shipments set order_id=? where order_id=?",
                    arrayOf<String>(ins.newOrderId.toString(), ins.oldOrderId.toString()))
                db.execSQL("update orders set order_id=? where order_id=?",
                    arrayOf<String>(ins.newOrderId.toString(), ins.oldOrderId.toString()))
                db.execSQL("update orderLog set order_id=? where order_id=?",
                    arrayOf<String>(ins.newOrderId.toString(), ins.oldOrderId.toString()))
                // The entries in ins.shipments carry the new and old shipment ids in fields named
                // newOrderId and oldOrderId.
                for (s in ins.shipments) {
                    db.execSQL("update shipments set id=? where id=? and order_id=?",
                        arrayOf<String>(s.newOrderId.toString(), s.oldOrderId.toString(), ins.newOrderId.toString()))

                    // Attachments linked to the old shipment id follow it to the new one and are
                    // also set to status 1.
                    db.execSQL("update attachments set status=1, shipmentid=? " +
                            "where shipmentid=? and order_id=?", arrayOf<String>(s.newOrderId.toString(), s.oldOrderId.toString(), ins.newOrderId.toString()))
                }
                // readableDatabase returns the same open connection, so getOrder sees the updates
                // made above. Orders of type 10 are kept; other orders are removed locally when
                // ended is 1.
                if(getOrder(ins.newOrderId, false).type!=10)
                    ifEndedDelete(db, ins.newOrderId)
            }
            db.setTransactionSuccessful()
        } catch(ex: Exception) {
            Utills.logError(ex)
            ex.printStackTrace()
        } finally {
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise.
            db.endTransaction()
        }
    }

    /**
     * Deletes an ended order with its shipments and order log rows, leaves its attachment rows in
     * place, and reports whether it deleted. It runs on the handle passed in, inside the caller's
     * transaction.
     */
    private fun ifEndedDelete(db: SQLiteDatabase, orderId: Long): Boolean  {
        if(getOrder(orderId, false).ended == 1) {
            db.execSQL("delete from orders where order_id=?", arrayOf<String>(orderId.toString()))
            db.execSQL("delete from shipments where order_id=?", arrayOf<String>(orderId.toString()))
            db.execSQL("delete from orderLog where order_id=?", arrayOf<String>(orderId.toString()))
            return true
        }
        return false
    }

    /**
     * Returns the first row of users, or a blank User when the table is empty or the query fails.
     * With more than one row, whichever row SQLite returns first is used. insertOrders calls this
     * once per order and getNearestArticle twice per row, each call being one more query.
     */
    public fun getUser(): User {
        var u: User
        try {
            val db = writableDatabase
            val cur = db.rawQuery("select id, status, name, last_name, longitude, latitude," +
                    " admin,username,password from users", null)
            u = User()
            if (cur.moveToNext()) {
                u = User()
                u.id = cur.getInt(0)
                u.name = cur.getString(2)
                u.lastName = cur.getString(3)
                u.longitude = cur.getDouble(4)
                u.latitude = cur.getDouble(5)
                u.status = cur.getInt(1)
                u.admin = cur.getInt(6)
                u.username = cur.getString(7)
                u.password = cur.getString(8)
            }
        } catch (e: Exception)  {
            Utills.logError(e)
            e.printStackTrace();u= User()}
        return u
    }

    /**
     * Joins the trimmed first and last names with one space: name ' A' and lastName 'B ' give 'A
     * B'.
     */
    public fun getDisplayName(): String {
        val user = getUser()
        return String.format("%s %s", user.name.trim(), user.lastName.trim())
    }

    /**
     * Returns an empty Order when orderId is not found. This select takes client_id last, so from
     * cash onward every index is one lower than in getOrders and getOrdersForUpload.
     */
    public fun getOrder(orderId: Long, shipments: Boolean): Order {
        // The blank Order is filled in place. order_id is the primary key, so the loop runs at
        // most once.
        val o = Order()
        try {
            val db = readableDatabase
            val cur = db.rawQuery("select ORDER_ID,WORKER_ID,ORDER_DATE ,DELIVERY_DATE ,COMPLETE_DATE " +
                    ",TYPE,TYPE_D ,COUNT,VEHICLE_ID,VEHICLE ,TERMINAL ,SEQ,COMPANY,BUSSINES_UNIT,CUSTOMER,LOCATION ,DESC_CODE ,ACTIVE," +
                    "SCANED_COUNT, ENDED,TRANSACTION_ID,SIGNATOR ,SENDER ,RECIVER ,ROUTE," +
                    "NOTE1 ,NOTE2 ,NOTE3 ,TEMPERATURE_1,TEMPERATURE_2,WEIGHT,HEIGHT,WIDTH,DEPTH,CART," +
                    "PRO_ID,cmr,nr_palletes,LOADING_X ,LOADING_Y ,UNLOADING_X ,UNLOADING_Y ,r_telephone ," +
                    "s_telephone ,note4 ,note5 ,note6 , trailer_id , trailer,stitle, saddress,spostofficenumber, scity,rtitle, raddress,rpostofficenumber, rcity, scaned, program,rabat1,rabat2, cash, zoi, eor, furs_order, businesspremise, electronicdevice, vat22, vat95, osnova1, osnova2, price, client_id" +
                    " from orders where order_id=? ", arrayOf<String>(orderId.toString()))
            while (cur.moveToNext()) {
                o.orderId = cur.getLong(0)
                o.workerId = cur.getInt(1)
                o.orderDate = cur.getString(2)
                o.deliveryDate = cur.getString(3)
                o.completeDate = cur.getString(4)
                o.type = cur.getInt(5)
                o.typeD = cur.getString(6)
                o.count = cur.getDouble(7)
                o.vehicleId = cur.getInt(8)
                o.vehicle = cur.getString(9)
                o.terminal = cur.getString(10)
                o.seq = cur.getInt(11)
                o.company = cur.getInt(12)
                o.bussinesUnit = cur.getInt(13)
                o.customer = cur.getInt(14)
                o.location = cur.getString(15)
                o.descCode = cur.getString(16)
                o.active = cur.getInt(17)
                o.scannedCount = cur.getDouble(18)
                o.ended = cur.getInt(19)
                o.transactionId = cur.getInt(20)
                o.signator = cur.getString(21)
                o.sender = cur.getString(22)
                o.reciver = cur.getString(23)
                o.route = cur.getInt(24)
                o.note1 = cur.getString(25)
                o.note2 = cur.getString(26)
                o.note3 = cur.getString(27)
                o.temperature1 = cur.getDouble(28)
                o.temperature2 = cur.getDouble(29)
                o.weight = cur.getDouble(30)
                o.height = cur.getDouble(31)
                o.width = cur.getDouble(32)
                o.depth = cur.getDouble(33)
                o.cart = cur.getString(34)
                o.proId = cur.getInt(35)
                o.cmr = cur.getString(36)
                o.nrPalettes = cur.getInt(37)
                o.loadingLat = cur.getDouble(38)
                o.loadingLng = cur.getDouble(39)
                o.unloadingLat = cur.getDouble(40)
                o.unloadingLng = cur.getDouble(41)
                o.rTelephone = cur.getString(42)
                o.sTelephone = cur.getString(43)
                o.note4 = cur.getString(44)
                o.note5 = cur.getString(45)
                o.note6 = cur.getString(46)
                o.trailerId = cur.getInt(47)
                o.trailer = cur.getString(48)
                o.stitle = cur.getString(49)
                o.saddress = cur.getString(50)
                o.spostofficenumber = cur.getString(51)
                o.scity = cur.getString(52)
                o.rtitle = cur.getString(53)
                o.raddress = cur.getString(54)
                o.rpostofficenumber = cur.getString(55)
                o.rcity = cur.getString(56)
                o.scanned = cur.getString(57)
                o.program = cur.getString(58)
                o.rabat1 = cur.getDouble(59)
                o.rabat2 = cur.getDouble(60)
                o.cash = cur.getDouble(61)
                o.zoi = cur.getString(62) ?: ""
                o.eor = cur.getString(63) ?: ""
                o.fursOrder = cur.getString(64) ?: ""
                o.businesspremise = cur.getString(65) ?: ""
                o.electronicdevice = cur.getString(66) ?: ""
                o.vat22 = cur.getDouble(67)
                o.vat95 = cur.getDouble(68)
                o.osnova1 = cur.getDouble(69)
                o.osnova2 = cur.getDouble(70)
                o.price = cur.getDouble(71)
                o.clientId = cur.getLong(72)
                // false skips the shipment query. updateOrderInserted and ifEndedDelete pass false
                // because they read only type and ended.
                if(shipments)
                    o.shipments = getShipments(o.orderId)
            }
        } catch (e: Exception)  {
            Utills.logError(e)
            e.printStackTrace()}
        return o
    }

    /**
     * Plain insert into a table with no key, so inserting the same path twice leaves two rows, and
     * deleteAttachment and updatePhotoLatLng then act on both. status comes from the Attachment,
     * not from the column default of 0.
     */
    fun insertAttachment(a: Attachment) {
        try {
            this.writableDatabase.execSQL(
                "insert into attachments(path, date, type, order_id,comment, status, " +
                        "userId,nameOnServer, shipmentId,title, orderType) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf<Any>(
                    a.path,
                    a.date,
                    a.type.toString(),
                    a.orderId.toString(),
                    a.comment,
                    a.status.toString(),
                    a.userId,
                    a.nameOnServer,
                    a.shipmentId,
                    a.title,
                    a.orderType
                )
            )
        } catch ( e: Exception)    {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Lists the attachments of one order. A shipmentId other than 0 narrows the list to that
     * shipment, and onlyUnsended adds status=0. Example: getAttachments(-4, 0, true) returns the
     * status 0 attachments of order -4 across all its shipments. Failures are logged, and an empty
     * or partial list is returned.
     */
    public fun getAttachments(orderId: Long, shipmentId: Long, onlyUnsended: Boolean): ArrayList<Attachment> {
        val list = ArrayList<Attachment>()
        try {
            val db = this.readableDatabase
            var s = "select path, date, type,order_id, comment, status,userId, " +
                    "nameOnServer,title,shipmentId, orderType,lat, lng" +
                    " from attachments where order_id=?"
            var params = arrayOf<String>(orderId.toString())
            if(shipmentId!=0L) {
                s += " and shipmentId = ? "
                params = arrayOf<String>(orderId.toString(), shipmentId.toString())
            }
            // The status test is appended as text. params already matches every placeholder, since
            // status=0 adds none.
            val cur: Cursor = if (onlyUnsended) db.rawQuery("$s and status=0", params)
            else db.rawQuery(s, params)

            while(cur.moveToNext())    {
                // The constructor order differs from the select: shipmentId (index 9) is passed
                // before title (index 8), and a NULL title becomes an empty string. The fourth
                // argument is always an empty string.
                list.add(Attachment(cur.getString(0), cur.getString(1),
                    cur.getInt(2), "",cur.getLong(3), cur.getString(4),
                    cur.getInt(5), cur.getInt(6), cur.getString(7), cur.getLong(9),
                    cur.getString(8) ?: "", cur.getInt(10),cur.getDouble(11),
                    cur.getDouble(12)
                ))
            }
        } catch ( e: Exception)    {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Returns every attachment with status 1, the value set by updateOrderInserted; sent ones get
     * status 2 from updateAttachmentToInserted.
     */
    fun getAttachmentsForUpload(): ArrayList<Attachment> {
        val list = ArrayList<Attachment>()
        try {
            val db = this.readableDatabase
            val cur: Cursor =
                db.rawQuery("select path, date, type,order_id, comment, status,userId, " +
                        "nameOnServer,title,shipmentId,orderType,lat,lng from attachments where status=1",
                    arrayOf<String>())

            // Same mapping as in getAttachments, including the swapped title and shipmentId
            // indexes.
            while(cur.moveToNext())    {
                list.add(Attachment(cur.getString(0),
                    cur.getString(1), cur.getInt(2), "",
                    cur.getLong(3), cur.getString(4),
                    cur.getInt(5), cur.getInt(6), cur.getString(7), cur.getLong(9),
                    cur.getString(8) ?: "", cur.getInt(10),cur.getDouble(11),
                    cur.getDouble(12)))
            }
        } catch ( e: Exception)    {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * Removes an order with its shipments and attachments. Attachment rows go through
     * deleteAttachment one by one, so each file on disk is removed too. There is no try: an
     * exception from deleteAttachment stops the method before the shipment and order rows are
     * deleted.
     */
    fun deleteOrder(orderId: Long) {
        val db = this.writableDatabase
        val cur = db.rawQuery("select path from attachments where order_id=?",
            arrayOf<String>(orderId.toString()))
        while(cur.moveToNext()) {
            val filePath = cur.getString(0)
            deleteAttachment(filePath)
        }
        db.execSQL("delete from shipments where order_id=?", arrayOf<String>(orderId.toString()));
        db.execSQL("delete from orders where order_id=?",arrayOf<String>(orderId.toString())); }

    /**
     * Reports whether the order still has attachments with status 0. unSend starts at -1, so a
     * failed query also returns true; only a count of exactly 0 returns false.
     */
    fun attachmentsExists(newOrderId: Long): Boolean {
        var unSend = -1
        try {
            val db = this.writableDatabase
            val cur =
                db.rawQuery("select count(*) from attachments where order_id=? and status=0",
                    arrayOf<String>(newOrderId.toString()))
            while(cur.moveToNext())
                unSend = cur.getInt(0)
            db.close()
        } catch ( e: Exception)    {
            Utills.logError(e)
            e.printStackTrace()
        }
        return unSend!=0
    }

    /**
     * Sets status 2 on every attachment whose trimmed nameOnServer equals the trimmed path.
     */
    public fun updateAttachmentToInserted(path: String) {
        val db = this.writableDatabase
        db.execSQL("update attachments set status=2 where trim(nameOnServer)=?",
            arrayOf<String>(path.trim()))
        db.close()
    }

    /**
     * Clears users, shipments and orders. Messages, attachments, articles, counters, locations and
     * the other tables keep their rows.
     */
    fun logOut() {
        this.writableDatabase.execSQL("delete from users")
        this.writableDatabase.execSQL("delete from shipments")
        this.writableDatabase.execSQL("delete from orders") }

    /**
     * Same as logOut but keeps the users row, so getUser still returns the signed-in user.
     */
    fun deleteOrders() {
        this.writableDatabase.execSQL("delete from shipments")
        this.writableDatabase.execSQL("delete from orders") }

    /**
     * insert or replace on messages.id. date_received is the time of insertion from
     * Utills.getDate, not a value taken from the Message.
     */
    public fun insertMessage(m: Message) {
        this.writableDatabase.execSQL("insert or replace into messages (id, content, date_received, date_read, " +
            "status, from_id, from_title, to_id, to_title) values(?,?,?,?,?,?,?,?,?)",
            arrayOf<Any>(m.id.toString(), m.content, Utills.getDate(""), m.dateRead, m.status,
                m.fromId, m.fromTitle, m.toId, m.toTitle))
    }

    /**
     * Groups messages by from_title and content, and keeps a group when its date_received equals
     * the group's max. Results are sorted newest first through strftime; values strftime cannot
     * parse become NULL and sort last. Each Message gets from_id as both its first and sixth
     * argument, with zero or empty values for the recipient and read date.
     */
    fun getMessages(): ArrayList<Message>  {
        val cur = this.readableDatabase.rawQuery(
            "select mes.from_id,mes.content, mes.date_received,mes.status, mes.from_title " +
                    "From messages mes group by from_title, content " +
                    "having date_received =max(date_received) " +
                    "order by strftime('%Y-%m-%d %H:%M:%S',date_received) desc" ,
            arrayOf<String>()
        )
        val list = ArrayList<Message>()
        while(cur.moveToNext())
            list.add(Message(cur.getInt(0), cur.getString(1).trim(),
                cur.getString(2).trim(), "", cur.getInt(3),
                cur.getInt(0), cur.getString(4), 0,
                "", ""))
        return list
    }

    /**
     * Returns the full rows of messages with status 0. There is no ORDER BY, and every text column
     * is trimmed.
     */
    fun getNotReadeMessages(): ArrayList<Message>  {
        val cur = this.readableDatabase.rawQuery(
            "select id, content , date_received , date_read , status , from_id , from_title , " +
                    "to_id , to_title  " +
                    " from messages " +
                    "where status=0" ,
            arrayOf<String>()
        )
        val list = ArrayList<Message>()
        while(cur.moveToNext())
            list.add(Message(cur.getInt(0), cur.getString(1).trim(),
                cur.getString(2).trim(), cur.getString(3).trim(), cur.getInt(4),
                cur.getInt(5), cur.getString(6).trim(), cur.getInt(7),
                cur.getString(8).trim(), ""))
        return list
    }

    /**
     * Sets status on one message. Setting 0 makes it appear again in getNotReadeMessages.
     */
    public fun updateMessageStatus(id: Int, status: Int) {
        this.writableDatabase.execSQL("update messages set status=? where id=?",
            arrayOf<String>(status.toString(), id.toString()))
    }

    /**
     * Appends a location row tagged with getTravelOrderId(), then copies the position onto the
     * user row. The two statements run separately, with no transaction around them.
     */
    fun updateUserLocation(userId: Int, latitude: Double, longitude: Double, accuracy: Float, provider: String, date: String, kmh: Float, altitude: Double) {
        this.writableDatabase.execSQL(" insert into locations(longitude, latitude, l_timestamp, user_id, accuracy" +
                ", provider, travelId,kmh, altitude ) " +
                "values(?,?,?,?,?,?,?,?,?)", arrayOf<Any>(longitude, latitude, date, userId,
            accuracy, provider, getTravelOrderId(), kmh, altitude)
        )
        this.writableDatabase.execSQL("update users set longitude=?, latitude=? where id=?",
            arrayOf<Any>(longitude, latitude, userId)) }

    /**
     * Finds the article of the given type whose note1 and note2, read as latitude and longitude,
     * lie closest to the user's stored position by straight-line distance in coordinate units.
     * Example: user at (46.0, 14.5) and an article at (46.3, 14.1) give sqrt(0.09 + 0.16) = 0.5.
     * The closest article is then loaded with getArticle under type TS, whatever type was
     * searched.
     */
    public fun getNearestArticle(type: String): Article {
        val cur = this.readableDatabase.rawQuery("select id,note1, note2 from articles " +
                    "where type=?", arrayOf<String>(type))
        var id = 0
        var dist = Double.MAX_VALUE
        while(cur.moveToNext())    {
            val articleLatitude = cur.getDouble(1)
            val articleLongitude = cur.getDouble(2)
            val distance: Double = sqrt(((getUser().latitude - articleLatitude).pow(2.0) +
                    (getUser().longitude - articleLongitude).pow(2.0)))
            // <= lets a later row with an equal distance replace an earlier one. With no rows, id
            // stays 0 and getArticle(0, "TS") is returned.
            if(distance<=dist) {
                id = cur.getInt(0)
                dist = distance
            }
        }
        return getArticle(id, "TS")
    }

    /**
     * Writes each shipment's sequence, matched by id and order id, as a separate statement without
     * a transaction, so a failure midway keeps the earlier updates.
     */
    fun updateShipmentsSequence(data: ArrayList<Shipment>) {
        for (s: Shipment in data) {
            this.writableDatabase.execSQL("update shipments set sequence=? " +
                "where id=? and order_id=?", arrayOf<String>(s.sequence.toString(),
                s.id.toString(), s.orderId.toString()))
        }
    }

    /**
     * Returns the first shipment matching the order id and shipment id, or a blank Shipment when
     * none matches. quantityO and quantityR are read as whole numbers, as in the barcode lookups.
     */
    fun getShipment(orderId: Long, shipmentId: Long): Shipment {
        val cur = this.readableDatabase.rawQuery("select  " +
                "ID " +
                " , BARCODE , " +
                "ORDER_ID , " +
                "COUNT , " +
                "SCANED_COUNT " +
                ",SCANED , " +
                "SCANED_DATE , " +
                "WEREHOUSE , " +
                "LOCATION , " +
                "OPTION , " +
                "COMPLETED , " +
                "SEQUENCE , " +
                "TITLE , " +
                "CLIENT_ID , " +
                "PALETTE , " +
                "TYPE , " +
                "PRODUCT , " +
                "TERMINAL , " +
                "DAMAGE_ID , " +
                "DAMAGE_DESC , " +
                "LOADING_X , " +
                "LOADING_Y , " +
                "UNLOADING_X , " +
                "UNLOADING_Y , " +
                "ACTIVE , " +
                "QUANTITY_O , " +
                "QUANTITY_R , " +
                "LOT , " +
                "NOTE , " +
                "NOTE1 , " +
                "NOTE2 , " +
                "NOTE3 , " +
                "NR_PACKAGE , " +
                "NR_PALETS , " +
                "TRANSACTION_ID , " +
                "ROUTE , " +
                "CART , " +
                "PRICE , " +
                "WEIGHT  , " +
                "HEIGHT  , " +
                "WIDTH  , " +
                "DEPTH, rabat1, rabat2 " +
                " from shipments where order_id=? and id=?",
            arrayOf<String>(orderId.toString(), shipmentId.toString()))
        while(cur.moveToNext())    {
            val s = Shipment()
            s.id = cur.getLong(0)
            s.barcode = cur.getString(1)
            s.orderId = cur.getLong(2)
            s.count = cur.getDouble(3)
            s.scanedCount = cur.getDouble(4)
            s.scaned = cur.getInt(5)
            s.scanedDate = cur.getString(6)
            s.werehouse = cur.getString(7)
            s.location = cur.getString(8)
            s.option = cur.getInt(9)
            s.completed = cur.getInt(10)
            s.sequence = cur.getInt(11)
            s.title = cur.getString(12)
            s.clientId = cur.getInt(13)
            s.palette = cur.getString(14)
            s.type = cur.getString(15)
            s.product = cur.getInt(16)
            s.terminal = cur.getString(17)
            s.damageId = cur.getInt(18)
            s.damageDesc = cur.getString(19)
            s.loadingX = cur.getDouble(20)
            s.loadingY = cur.getDouble(21)
            s.unloadingX = cur.getDouble(22)
            s.unloadingY = cur.getDouble(23)
            s.active = cur.getInt(24)
            s.quantityO = cur.getInt(25).toDouble()
            s.quantityR = cur.getInt(26).toDouble()
            s.lot = cur.getString(27)
            s.note = cur.getString(28)
            s.note1 = cur.getString(29)
            s.note2 = cur.getString(30)
            s.note3 = cur.getString(31)
            s.nrPackage = cur.getInt(32)
            s.nrPalets = cur.getInt(33)
            s.transactionId = cur.getInt(34)
            s.route = cur.getInt(35)
            s.cart = cur.getInt(36)
            s.price = cur.getDouble(37)
            s.weight = cur.getDouble(38)
            s.height = cur.getDouble(39)
            s.width = cur.getDouble(40)
            s.depth = cur.getDouble(41)
            return s
        }
        return Shipment()
    }

    /**
     * Deletes every row with this exact path, then deletes the file if it exists. The result of
     * File.delete is not checked.
     */
    @Throws(Exception::class)
    fun deleteAttachment(path: String) {
        this.writableDatabase.execSQL("delete from attachments where path=?", arrayOf<String>(path))
        val file = File(path)
        if(file.exists())
            file.delete()
    }

    /**
     * True when at least one attachment of this type exists for the order and shipment. count(*)
     * always returns one row, so moveToNext succeeds.
     */
    fun checkIfDocumentPhotoExists(shipmentId: Long, orderId: Long, type: Int): Boolean {
        val cur = this.readableDatabase.rawQuery("select count(*) from attachments where type=?" +
                " and order_id=? and shipmentId=?", arrayOf<String>(type.toString(), orderId.toString(),
            shipmentId.toString()))
        return cur.moveToNext() && cur.getInt(0)>0
    }

    /**
     * Returns the order_id of an order with type 55, or 0 when there is none; with several,
     * whichever row SQLite returns first. updateUserLocation stores this value as travelId.
     */
    fun getTravelOrderId(): Int {
        val cur = this.readableDatabase.rawQuery("select order_id from orders where type=?",
            arrayOf<String>("55"))
        return if(cur.moveToNext()) cur.getInt(0) else 0
    }

    /**
     * The orderId argument is matched against pro_id, together with type, and every matching row
     * is deleted.
     */
    fun deleteOrderProId(orderId: Int, type: Int) {
        this.writableDatabase.execSQL("delete from orders where pro_id=? and type=?",
            arrayOf<Any>(orderId, type))
    }

    /**
     * Writes each log entry with insert or replace on id. An id of 0 or less is bound as NULL, so
     * the autoincrement key assigns a new id, while a positive id overwrites that row. There is no
     * transaction: if one entry throws, earlier entries stay written and the exception reaches the
     * caller.
     */
    @Throws(Exception::class)
    fun insertOrderLog(orderLog: ArrayList<OrderLog>) {
        for(o: OrderLog in orderLog) {
            this.writableDatabase.execSQL("insert or replace into orderLog(id, order_id, user_id, " +
                    "title, type, log_date,comment, status, pro_id) values(?,?,?,?,?,?,?,?,?)",
                arrayOf<String?>(
                    if (o.id>0) o.id.toString() else null,
                    o.orderId.toString(),
                    o.userId.toString(),
                    o.title,
                    o.type.toString(),
                    o.logDate,
                    o.comment,
                    o.status.toString(),
                    o.proId.toString()
                )
            )
        }
    }

    /**
     * invoice_number exists only after the tables[12] alter has run, in onCreate or onUpgrade.
     */
    fun updateOrderWithInvoiceId(orderId: Long, mInvoiceNumber: Long) {
        this.writableDatabase.execSQL("update orders set invoice_number=? where order_id=?",
            arrayOf<String>(mInvoiceNumber.toString(), orderId.toString()))
    }

    /**
     * Stores fiscal data from an invoice JSON on the order, then books a cash_receive row copied
     * from that order. The JSON must hold InvoiceRequest.Invoice with InvoiceIdentifier,
     * InvoiceAmount and a TaxesPerSeller[0].VAT array of at least two entries. A missing key
     * throws JSONException, which is logged and ends the method before either write.
     */
    fun updateZOI(
        orderId: Long,
        zoi: String,
        furs_order: String,
        mInvoice: JSONObject
    ) {
        try {
            val businessPremiseId =
                mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONObject("InvoiceIdentifier")
                    .getString("BusinessPremiseID")
            val electronicDeviceId =
                mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONObject("InvoiceIdentifier")
                    .getString("ElectronicDeviceID")
            val invoiceAmount =
                mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getString("InvoiceAmount")
            val taxRate =
                mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(0).getString("TaxRate")
            val tax22 : String
            val osnova1 : String
            val tax95 : String
            val osnova2 : String
            // The entry whose TaxRate is 22 fills vat22 and osnova1, and the other fills vat95 and
            // osnova2. Example: if VAT[0] has TaxRate 22, VAT[0] gives tax22 and osnova1 and
            // VAT[1] gives tax95 and osnova2; any other text in VAT[0] swaps the two. The test is
            // on trimmed text, so 22.00 takes the swapped branch.
            if (taxRate.trim() == "22") {
                tax22 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(0).getString("TaxAmount")
                osnova1 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(0).getString("TaxableAmount")
                tax95 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(1).getString("TaxAmount")
                osnova2 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(1).getString("TaxableAmount")
            }else {
                tax22 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(1).getString("TaxAmount")
                osnova1 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(1).getString("TaxableAmount")
                tax95 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(0).getString("TaxAmount")
                osnova2 = mInvoice
                    .getJSONObject("InvoiceRequest")
                    .getJSONObject("Invoice")
                    .getJSONArray("TaxesPerSeller").getJSONObject(0).getJSONArray("VAT")
                    .getJSONObject(0).getString("TaxableAmount")
            }

            // Amounts are bound as the JSON strings. furs_order is trimmed; zoi is stored as
            // given.
            this.writableDatabase.execSQL("update orders set ZOI=?, FURS_ORDER=?,BUSINESSPREMISE=?,ELECTRONICDEVICE=?,VAT22=?,VAT95=?,osnova1=?,osnova2=?, PRICE=?  where ORDER_ID=?",
                arrayOf<Any>(zoi, furs_order.trim(),businessPremiseId,electronicDeviceId,tax22,tax95,osnova1,osnova2,invoiceAmount, "" + orderId))
        }catch (e: Exception) { Utills.logError(e); e.printStackTrace(); return }

        // Runs only after the order update succeeded. The insert copies partner, cash,
        // complete_date and customer from the order row, and the description is a fixed text
        // prefix joined to furs_order. When the order is missing, the select yields no row and
        // nothing is inserted, though the counter has already advanced. The id is the counter
        // value without negation.
        try {
            val newId = getNextCounter("cash_receive").toInt()
            this.writableDatabase.execSQL("insert into cash_receive(id,partner, description, cash, date_value, partner_id) select ?," +
                    "partner, 'Ra\u010dun '||furs_order, cash,complete_date,customer " +
                    "from orders where order_id=?", arrayOf<Any>("" + newId,"" + orderId))
        }catch (e: Exception) { Utills.logError(e); e.printStackTrace() }
    }

    /**
     * Records the request and response JSON texts with the current date, the order id and a fixed
     * app label. Failures are logged and swallowed.
     */
    fun insertFursLog(mInvoiceRequest: JSONObject, mInvoiceResponse: JSONObject, orderId: Long) {
        try {
            this.writableDatabase.execSQL("insert into furs_log(log_date, invoice_request, invoice_response, order_id,app) " +
                    "values(?,?,?,?,?)", arrayOf<Any>(Utills.getDate(""),mInvoiceRequest.toString(),mInvoiceResponse.toString(), "" + orderId, "1.1.7"))
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace() }
    }

    /**
     * Sets the eor text on one order. getOrders and getOrder read it back, with NULL turned into
     * an empty string.
     */
    fun updateInvoice(order_id: Long, eor: String) {
        this.writableDatabase.execSQL("update orders set eor=? where order_id=?", arrayOf<Any>(eor,order_id))
    }

    /**
     * Requires the keys date, desc and type. A missing key throws JSONException to the caller
     * before anything is written.
     */
    @Throws(Exception::class)
    fun insertSyncHistory(entry: JSONObject) {
        this.writableDatabase.execSQL("insert into sync_history(date_time, s_desc, s_type ) values(?,?,?)",
            arrayOf<Any>(entry.getString("date"),entry.getString("desc"),entry.getString("type")))
    }

    /**
     * Returns the latest date_time recorded for the trimmed s_type across all days, in
     * year-month-day hour:minute:second form through strftime. max always yields one row. That row
     * is NULL when there is no entry or strftime cannot parse the values, and this method returns
     * it as an empty string.
     */
    public fun getDateSyncForToday(s_type: String): String {
        val cur = this.writableDatabase.rawQuery("select max(strftime('%Y-%m-%d %H:%M:%S',date_time)) from sync_history where s_Type=?",
            arrayOf<String>(s_type.trim()))
        // The cursor is closed before returning, on both the found path and the empty path.
        while(cur.moveToNext()) {
            val date = cur.getString(0)
            cur.close()
            if(date!=null)
                return date
            break
        }
        cur.close()
        return ""
    }

    /**
     * Deletes one shipment by id and order id; its attachments are not touched.
     */
    fun deleteShipment(id: Long, orderId: Long) {
        this.writableDatabase.execSQL("delete from shipments where id=? and order_id=?",
            arrayOf<Any>(id,orderId))
    }

    /**
     * Returns every stored location with no filter or ORDER BY; rows stay until deleteLocation
     * removes them. A failure returns the rows read so far.
     */
    fun getLocationsForSending(): ArrayList<Location> {
        val list = ArrayList<Location>()
        try {
            val db = this.readableDatabase
            val cur = db.rawQuery(
                "select id, longitude, latitude, l_timestamp, user_id," +
                        " accuracy, provider,travelId, kmh, altitude from locations",null)
            while(cur.moveToNext()) {
                val l = Location()
                l.id = cur.getInt(0)
                l.longitude = cur.getDouble(1)
                l.latitude = cur.getDouble(2)
                l.timestamp = cur.getString(3)
                l.userId = cur.getInt(4)
                l.accuracy = cur.getDouble(5)
                l.provider = cur.getString(6)
                l.travelId = cur.getInt(7)
                l.kmh = cur.getDouble(8)
                l.altitude = cur.getDouble(9)
                list.add(l)
            }
            db.close()
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        return list
    }

    /**
     * A positive id deletes that row; 0 or a negative id clears the whole locations table.
     */
    fun deleteLocation(id: Int) {
        if(id>0)
            this.writableDatabase.execSQL("delete from locations where id=?",arrayOf<Any>(id))
        else this.writableDatabase.execSQL("delete from locations")
    }

    /**
     * Stores the coordinates on every attachment row with that exact path.
     */
    fun updatePhotoLatLng(photoPath: String, latitude: Double, longitude: Double) {
        this.writableDatabase.execSQL("update attachments set lat=?, lng=? where path=?"
            ,arrayOf<Any>(latitude, longitude, photoPath))
    }

    //metadata
    private val tables : Array<String> = arrayOf(
        "CREATE TABLE Users(id INTEGER PRIMARY KEY,username TEXT,password TEXT, name TEXT, last_name " +
                "TEXT,pin TEXT,longitude REAL,latitude REAL, admin integer, status integer)",

        "CREATE TABLE ORDERS (ORDER_ID INTEGER PRIMARY KEY autoincrement, client_id integer, WORKER_ID INTEGER, " +
                "ORDER_DATE TEXT, DELIVERY_DATE TEXT, COMPLETE_DATE TEXT, TYPE INTEGER, TYPE_D TEXT," +
                " COUNT INTEGER, VEHICLE_ID INTEGER, VEHICLE TEXT, TERMINAL TEXT, SEQ INTEGER," +
                " COMPANY INTEGER, BUSSINES_UNIT INTEGER, CUSTOMER INTEGER, LOCATION TEXT, " +
                "DESC_CODE TEXT, ACTIVE INTEGER, SCANED_COUNT INTEGER,  ENDED INTEGER, " +
                "TRANSACTION_ID INTEGER, SIGNATOR TEXT, SENDER TEXT, RECIVER TEXT,ROUTE INTEGER, " +
                "NOTE1 TEXT, NOTE2 TEXT, NOTE3 TEXT, TEMPERATURE_1 INTEGER, TEMPERATURE_2 INTEGER," +
                " WEIGHT REAL DEFAULT 0, HEIGHT REAL DEFAULT 0, WIDTH REAL DEFAULT 0, " +
                "DEPTH REAL DEFAULT 0, CART TEXT, PRO_ID INTEGER,cmr text,nr_palletes real default 0," +
                "LOADING_X REAL,LOADING_Y REAL, UNLOADING_X REAL,UNLOADING_Y REAL, r_telephone text, " +
                "s_telephone text, note4 text," +
                "note5 text,note6 text, trailer_id INTEGER, trailer TEXT, stitle TEXT, saddress TEXT," +
                "spostofficenumber TEXT, scity TEXT,rtitle TEXT, raddress TEXT,rpostofficenumber TEXT, rcity TEXT," +
                " scaned TEXT, program TEXT, rabat1 REAL, rabat2 REAL,cash,zoi TEXT,eor TEXT, furs_order TEXT,businesspremise TEXT,electronicdevice TEXT, vat22 REAL,vat95 REAL,osnova1 REAL,osnova2 REAL, price REAL)",

        "CREATE TABLE SHIPMENTS(ID INTEGER PRIMARY KEY, BARCODE TEXT, ORDER_ID INTEGER, COUNT REAL, " +
                "SCANED_COUNT INTEGER,SCANED INTEGER, SCANED_DATE TEXT, WEREHOUSE TEXT, LOCATION TEXT, " +
                "OPTION INTEGER, COMPLETED INTEGER, SEQUENCE INTEGER, TITLE TEXT, CLIENT_ID INTEGER, " +
                "PALETTE TEXT, TYPE TEXT, PRODUCT INTEGER, TERMINAL TEXT, DAMAGE_ID INTEGER, DAMAGE_DESC" +
                " TEXT, LOADING_X REAL, LOADING_Y REAL, UNLOADING_X REAL, UNLOADING_Y REAL, ACTIVE " +
                "INTEGER, QUANTITY_O INTEGER, QUANTITY_R INTEGER, LOT TEXT, NOTE TEXT, NOTE1 TEXT, " +
                "NOTE2 TEXT, NOTE3 TEXT, NR_PACKAGE INTEGER, NR_PALETS INTEGER, TRANSACTION_ID " +
                "INTEGER, ROUTE INTEGER, CART INTEGER, PRICE REAL, WEIGHT REAL DEFAULT 0," +
                " HEIGHT REAL DEFAULT 0, WIDTH REAL DEFAULT 0, DEPTH REAL DEFAULT 0, " +
                "rabat1 real, rabat2 real)",

        "CREATE TABLE ARTICLES(id INTEGER, title TEXT, type TEXT,barcode TEXT, typeart TEXT,last TEXT, " +
                "company INTEGER,note1 TEXT, note2 TEXT, note3 TEXT, note4 TEXT,note5 TEXT, price REAL, " +
                "PRIMARY KEY(id, type))",

        "create table counters(tableName TEXT, year INTEGER, idNumber INTEGER)",

        "create table attachments(path TEXT, date TEXT, type INTEGER,order_id INTEGER," +
                "comment TEXT, status INTEGER default 0, userId INTEGER, nameOnServer TEXT," +
                " shipmentId integer, title TEXT, orderType INTEGER, lat REAL, lng REAL)",

        "create table messages(id INTEGER PRIMARY KEY, content TEXT, date_received TEXT, " +
                "date_read TEXT, status INTEGER, from_id INTEGER, from_title TEXT, to_id INTEGER, " +
                "to_title TEXT)",

        "create index attachment_name on attachments(nameOnServer)",
        "create table locations(id INTEGER PRIMARY KEY AUTOINCREMENT, longitude REAL, latitude REAL," +
                " l_timestamp TEXT, user_id INTEGER default 0, accuracy real, provider text," +
                "travelId INTEGER,kmh REAL,altitude REAL)",

        "create table orderLog(id INTEGER PRIMARY KEY autoincrement, order_id INTEGER, user_id INTEGER, " +
                "title TEXT, type INTEGER, log_date TEXT, comment TEXT, status INTEGER, pro_id INTEGER)",

        "CREATE TABLE cash_receive(ID INTEGER PRIMARY KEY AUTOINCREMENT,partner TEXT, description TEXT, cash REAL, " +
                "date_value TEXT, status INTEGER default 0, partner_id INTEGER default 0)",

        "create table sync_history(id INTEGER PRIMARY KEY AUTOINCREMENT, date_time TEXT, s_desc TEXT, s_type TEXT)",

        "alter table orders add invoice_number INTEGER",

        "create table furs_log(id INTEGER PRIMARY KEY AUTOINCREMENT, log_date TEXT, invoice_request TEXT, " +
                "invoice_response TEXT, order_id INTEGER, app TEXT)",

        "alter table orders add partner TEXT"

    )
}
