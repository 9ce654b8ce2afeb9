/*
 * Describes the whole SQLite schema behind AppDatabase to Room and hands out one lazily built DAO
 * per interface. createOpenHelper wires a RoomOpenHelper delegate that creates the 31 tables on a
 * fresh file, drops them on destructive migration, turns on foreign keys and change tracking at
 * each open, and checks every live table against an expected TableInfo. createInvalidationTracker
 * and clearAllTables repeat the same table names. A table that is added, renamed or removed must
 * therefore change together in the CREATE, DROP, validation, tracker and DELETE lists, along with
 * the schema version and identity hash. Every DAO receives this instance, so all of them share its
 * connection and tracker.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import ru.zalvitia.smartstaff.data.db.dao.HolidayBalanceDao
import ru.zalvitia.smartstaff.data.db.dao.HolidayApprovingDetailDao
import ru.zalvitia.smartstaff.data.db.dao.HolidayDao
import ru.zalvitia.smartstaff.data.db.dao.HolidayForApprovingDao
import ru.zalvitia.smartstaff.data.db.dao.NewsDao
import ru.zalvitia.smartstaff.data.db.dao.NewsDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.NotificationDao
import ru.zalvitia.smartstaff.data.db.dao.NotificationDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.PayrollDao
import ru.zalvitia.smartstaff.data.db.dao.PayrollDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.ProductDao
import ru.zalvitia.smartstaff.data.db.dao.ProductDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.ProfileButtonDao
import ru.zalvitia.smartstaff.data.db.dao.ProfileButtonDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.ProfileDao
import ru.zalvitia.smartstaff.data.db.dao.ProfileDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.RequestDao
import ru.zalvitia.smartstaff.data.db.dao.RequestDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.ServiceDao
import ru.zalvitia.smartstaff.data.db.dao.ServiceDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.CompanyDao
import ru.zalvitia.smartstaff.data.db.dao.CompanyDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.StaffDao
import ru.zalvitia.smartstaff.data.db.dao.StaffDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.DiscountDao
import ru.zalvitia.smartstaff.data.db.dao.DiscountDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.DivisionDao
import ru.zalvitia.smartstaff.data.db.dao.DivisionDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.HolidayBalanceDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.SingleHolidayDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicUserDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicUserDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.chat.ChatMessageDao
import ru.zalvitia.smartstaff.data.db.dao.chat.ChatMessageDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.chat.ChatTopicDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicRecentDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.chat.SubscriptionDao
import ru.zalvitia.smartstaff.data.db.dao.chat.SubscriptionDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicRecentDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDeletedDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDeletedDaoImpl

/**
 * Room's builder creates this subclass and initialises it from a DatabaseConfiguration, which is
 * when createOpenHelper and createInvalidationTracker each run. The DAO fields below hold Lazy
 * wrappers rather than instances, so creating the object builds no DAO and opens no file. Opening
 * waits for the first query or for a read of openHelper.writableDatabase, as clearAllTables does.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "RedundantVisibilityModifier", "ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "LocalVariableName", "LocalVariableName")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so two threads reading profileDao for the first time at
   * once still construct ProfileDaoImpl only once per database instance, and every later read
   * returns that object. Passing this lets the DAO run its queries and transactions through this
   * database. A second AppDatabase_Impl builds its own DAOs rather than sharing these.
   */
  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDaoImpl(this)
  }

  /**
   * Each interface is bound to one implementation class here; for example, ProfileButtonDao is
   * bound to ProfileButtonDaoImpl. getRequiredTypeConverters keys the same interfaces and asks the
   * same classes, so a binding changed here must also change there.
   */
  private val _profileButtonsDao: Lazy<ProfileButtonDao> = lazy {
    ProfileButtonDaoImpl(this)
  }

  /**
   * Backs requestsDao. If the RequestDaoImpl constructor throws, Kotlin's synchronized lazy stores
   * no value, so the next read of the getter tries construction again instead of failing with a
   * cached error.
   */
  private val _requestsDao: Lazy<RequestDao> = lazy {
    RequestDaoImpl(this)
  }

  /**
   * Backs servicesDao. The getter name is plural while the interface is ServiceDao, so search by
   * type when tracing callers.
   */
  private val _servicesDao: Lazy<ServiceDao> = lazy {
    ServiceDaoImpl(this)
  }

  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDaoImpl(this)
  }

  /**
   * Backs staffDao. The Lazy object itself is created with the database; only the StaffDaoImpl
   * inside it waits for the first read.
   */
  private val _staffDao: Lazy<StaffDao> = lazy {
    StaffDaoImpl(this)
  }

  private val _holidayBalanceDao: Lazy<HolidayBalanceDao> = lazy {
    HolidayBalanceDaoImpl(this)
  }

  private val _payrollDao: Lazy<PayrollDao> = lazy {
    PayrollDaoImpl(this)
  }

  private val _newsDao: Lazy<NewsDao> = lazy {
    NewsDaoImpl(this)
  }

  /**
   * Backs discountsDao near the end of the class. The field name is singular and the property name
   * plural, so renaming either one must keep the getter reading this field.
   */
  private val _discountDao: Lazy<DiscountDao> = lazy {
    DiscountDaoImpl(this)
  }

  /**
   * Binds the HolidayDao interface to HolidayForApprovingDao, a class without the Impl suffix that
   * most bindings here use. The holidaysForApprovingDao getter exposes it.
   */
  private val _holidaysForApprovingDao: Lazy<HolidayDao> = lazy {
    HolidayForApprovingDao(this)
  }

  /**
   * Binds SingleHolidayDao to HolidayApprovingDetailDao, which is exposed through
   * holidaysForApprovingDetailDao. The interface and class names share no stem, so match them by
   * this line rather than by name.
   */
  private val _holidaysForApprovingDetailDao: Lazy<SingleHolidayDao> = lazy {
    HolidayApprovingDetailDao(this)
  }

  private val _companiesDao: Lazy<CompanyDao> = lazy {
    CompanyDaoImpl(this)
  }

  private val _divisionsDao: Lazy<DivisionDao> = lazy {
    DivisionDaoImpl(this)
  }

  private val _notificationsDao: Lazy<NotificationDao> = lazy {
    NotificationDaoImpl(this)
  }

  /**
   * Binds TopicDao to ChatTopicDaoImpl and backs topicDao; the interface and the class differ by
   * the Chat prefix.
   */
  private val _topicDao: Lazy<TopicDao> = lazy {
    ChatTopicDaoImpl(this)
  }

  private val _topicDeletedDao: Lazy<TopicDeletedDao> = lazy {
    TopicDeletedDaoImpl(this)
  }

  /**
   * Binds ChatMessageDao to ChatMessageDaoImpl and backs messageDao, whose name drops the Chat
   * prefix.
   */
  private val _messageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDaoImpl(this)
  }

  /**
   * Binds TopicUserDao to TopicUserDaoImpl and backs chatUserDao, so the getter, the field and the
   * type each use a different word for the same object.
   */
  private val _chatUserDao: Lazy<TopicUserDao> = lazy {
    TopicUserDaoImpl(this)
  }

  private val _subscriptionDao: Lazy<SubscriptionDao> = lazy {
    SubscriptionDaoImpl(this)
  }

  private val _topicRecentDao: Lazy<TopicRecentDao> = lazy {
    TopicRecentDaoImpl(this)
  }

  /**
   * Builds, but does not open, the helper that Room uses for every connection. The configuration's
   * factory receives the app context, the database name and a RoomOpenHelper callback that wraps
   * the schema delegate. RoomOpenHelper also receives an identity hash and a second, legacy hash,
   * and the identity hash must equal the value that createAllTables stores in room_master_table. A
   * null name in the configuration is passed through unchanged; with the framework helper that
   * gives an in-memory database that is lost when closed.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openHelper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context).apply {
          name(config.name)
          // 62 is the schema version. RoomOpenHelper compares it with the version stored in the
          // file and runs migrations when the file is older. If a CREATE statement, validation
          // block or identity hash changes without raising this number, existing installs keep a
          // schema whose hash Room refuses on open.
          callback(RoomOpenHelper(config, object : RoomOpenHelper.Delegate(62) {
            // Runs on a file that has no schema, and again right after dropAllTables during
            // destructive migration. Every statement uses IF NOT EXISTS, so rerunning it over
            // existing tables keeps them and their rows instead of failing. It never alters an
            // existing table whose columns differ, so a schema change needs a version bump and a
            // migration.
            override fun createAllTables(db: SupportSQLiteDatabase) {
              // User is keyed by the text id alone, so writing a second row with the same id fails
              // or overwrites, depending on the insert's conflict rule. Only employmentData may be
              // NULL; the other 18 columns are NOT NULL. The User validation block mirrors exactly
              // these 19 columns.
              db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `fullName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `gender` TEXT NOT NULL, `productId` TEXT NOT NULL, `productName` TEXT NOT NULL, `companyId` TEXT NOT NULL, `department` TEXT NOT NULL, `position` TEXT NOT NULL, `is_vaccinated` INTEGER NOT NULL, `employmentData` INTEGER, `address` TEXT NOT NULL, `room` TEXT NOT NULL, `cellPhone` TEXT NOT NULL, `show_cell_phone` INTEGER NOT NULL, `email` TEXT NOT NULL, `workPhone` TEXT NOT NULL, `image_url` TEXT NOT NULL, `birth_day_format` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // Products has 29 columns: the id key, seven other columns, ten curator_ and ten
              // executive_ columns, and workflow_url. Every curator_ and executive_ column is
              // nullable, so either group may be entirely NULL in a row. The upper-case EXT
              // suffixes are spelled the same way in the validation map.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Products` (`id` TEXT NOT NULL, `name` TEXT, `icon_url` TEXT, `staffCount` INTEGER NOT NULL, `orgStaffCount` INTEGER NOT NULL, `balance` REAL NOT NULL, `fullName` TEXT, `is_my_product` INTEGER NOT NULL, `curator_id` TEXT, `curator_name` TEXT, `curator_position` TEXT, `curator_image_url` TEXT, `curator_is_vaccinated` INTEGER, `curator_is_favorite` INTEGER, `curator_work_phone_main` TEXT, `curator_work_phone_EXT` TEXT, `curator_cell_phone` TEXT, `curator_mail` TEXT, `executive_id` TEXT, `executive_name` TEXT, `executive_position` TEXT, `executive_image_url` TEXT, `executive_is_vaccinated` INTEGER, `executive_is_favorite` INTEGER, `executive_work_phone_main` TEXT, `executive_work_phone_EXT` TEXT, `executive_cell_phone` TEXT, `executive_mail` TEXT, `workflow_url` TEXT, PRIMARY KEY(`id`))")
              // Staff also has 19 columns keyed by a text id, and image_url is its only nullable
              // column. productId, companyId and divisionId have no FOREIGN KEY clause, so SQLite
              // checks them against no other table, and deleting rows elsewhere leaves staff rows
              // untouched.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Staff` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `productId` TEXT NOT NULL, `companyId` TEXT NOT NULL, `divisionId` TEXT NOT NULL, `product_name` TEXT NOT NULL, `company_name` TEXT NOT NULL, `division_name` TEXT NOT NULL, `position` TEXT NOT NULL, `is_vaccinated` INTEGER NOT NULL, `image_url` TEXT, `is_favorite` INTEGER NOT NULL, `cell_phone` TEXT NOT NULL, `work_phone_main` TEXT NOT NULL, `work_phone_ext` TEXT NOT NULL, `mail` TEXT NOT NULL, `item_order_priority` INTEGER NOT NULL, `gender` TEXT NOT NULL, `item_chat_id` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // Salary has no natural key. id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
              // assigns it when the insert supplies NULL. AUTOINCREMENT keeps the highest id ever
              // used, so ids of deleted rows are never handed out again, even after clearAllTables
              // empties the table.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Salary` (`day_salary` REAL NOT NULL, `month_salary` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // holidayBalance uses the same generated-id pattern, with the key column declared
              // last. date_start and date_end are TEXT, so sorting them in SQL is string sorting,
              // which matches date order only for fixed-width formats such as ISO dates. days is
              // REAL, so fractional values are kept.
              db.execSQL("CREATE TABLE IF NOT EXISTS `holidayBalance` (`holiday_type` TEXT NOT NULL, `date_start` TEXT NOT NULL, `date_end` TEXT NOT NULL, `days` REAL NOT NULL, `days_daily` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // discount is keyed only by its generated id, so two rows with identical name,
              // promocode and url can coexist. All other columns are NOT NULL, and percent is
              // REAL.
              db.execSQL("CREATE TABLE IF NOT EXISTS `discount` (`name` TEXT NOT NULL, `description` TEXT NOT NULL, `promocode` TEXT NOT NULL, `percent` REAL NOT NULL, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // Keyed by the text document_id; employee_photo, subdivision_id and subdivision are
              // the only nullable columns. date, start_date and end_date are TEXT, so ordering by
              // them is string ordering.
              db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_for_approving` (`document_id` TEXT NOT NULL, `number` TEXT NOT NULL, `employee_photo` TEXT, `position` TEXT NOT NULL, `duration_days` INTEGER NOT NULL, `date` TEXT NOT NULL, `status` TEXT NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `employee_id` TEXT NOT NULL, `employee_name` TEXT NOT NULL, `subdivision_id` TEXT, `subdivision` TEXT, `is_my_request` INTEGER NOT NULL, PRIMARY KEY(`document_id`))")
              // Uses document_id as its text key, like holiday_for_approving, but no foreign key
              // links the two tables, so either may hold a document the other lacks. All 20
              // columns are NOT NULL, including the photo columns that the list table allows to be
              // NULL, so every photo column needs a non-null value on insert.
              db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_for_approving_detail` (`document_id` TEXT NOT NULL, `number` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `duration_days` INTEGER NOT NULL, `coordinator_id` TEXT NOT NULL, `coordinator_name` TEXT NOT NULL, `coordinator_position` TEXT NOT NULL, `coordinator_photo` TEXT NOT NULL, `substitution_id` TEXT NOT NULL, `substitution_name` TEXT NOT NULL, `substitution_position` TEXT NOT NULL, `substitution_photo` TEXT NOT NULL, `employee_id` TEXT NOT NULL, `employee_name` TEXT NOT NULL, `employee_position` TEXT NOT NULL, `employee_photo` TEXT NOT NULL, `is_my_request` INTEGER NOT NULL, PRIMARY KEY(`document_id`))")
              // Rows are identified only by the generated id. `group` is wrapped in backticks
              // because GROUP is an SQL keyword, so any hand-written query on this column must
              // quote it too.
              db.execSQL("CREATE TABLE IF NOT EXISTS `payroll_accrued_hosted` (`date` TEXT NOT NULL, `content` TEXT NOT NULL, `group` TEXT NOT NULL, `amount` REAL NOT NULL, `personnel_number` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // social_payment_id has no FOREIGN KEY clause. No row of any other table has to
              // exist for it, and deleting rows elsewhere never removes these payments.
              db.execSQL("CREATE TABLE IF NOT EXISTS `payroll_payment` (`name` TEXT NOT NULL, `value` REAL NOT NULL, `social_payment_id` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // Keyed by its text id rather than a generated one, so inserting an existing id
              // fails or replaces the row, depending on the statement's conflict rule.
              db.execSQL("CREATE TABLE IF NOT EXISTS `payroll_social_payment` (`id` TEXT NOT NULL, `month` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // Generated id again. time_sheet_id is a plain TEXT column with no foreign key;
              // hours is REAL, while days and all_work_days_in_mouth are INTEGER.
              db.execSQL("CREATE TABLE IF NOT EXISTS `payroll_time` (`type_of_time` TEXT NOT NULL, `hours` REAL NOT NULL, `days` INTEGER NOT NULL, `time_sheet_id` TEXT NOT NULL, `all_work_days_in_mouth` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
              // Keyed by a text id, with date stored as TEXT and work_days as INTEGER; no other
              // table declares a reference to it.
              db.execSQL("CREATE TABLE IF NOT EXISTS `payroll_time_sheet` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `work_days` INTEGER NOT NULL, PRIMARY KEY(`id`))")
              // NewsArticle is the parent of both news join tables. Once onOpen has turned on
              // foreign keys, deleting an article removes its join rows through ON DELETE CASCADE,
              // but the persons and images themselves stay.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsArticle` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `type` TEXT NOT NULL, `item_order_priority` INTEGER NOT NULL, PRIMARY KEY(`id`))")
              // NewsPerson is the parent of NewsArticlePersonJoin. Deleting a person removes its
              // join rows. Because ON UPDATE is NO ACTION, changing a person id that a join row
              // still uses is rejected while foreign keys are on.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsPerson` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `role` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // Each row links one article to one person. The composite key allows many persons
              // per article and many articles per person but rejects the same pair twice: (a1, p1)
              // and (a1, p2) coexist, while a second (a1, p1) does not. Both values must name
              // existing parent rows when written.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsArticlePersonJoin` (`article_id` TEXT NOT NULL, `person_id` TEXT NOT NULL, PRIMARY KEY(`article_id`, `person_id`), FOREIGN KEY(`article_id`) REFERENCES `NewsArticle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`person_id`) REFERENCES `NewsPerson`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
              // The reference to NewsImage appears before NewsImage is created. SQLite accepts
              // this because it checks foreign keys when rows change, not when the table is
              // created. gallery_image_id points at NewsImage.url rather than at an id column.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsArticleImageJoin` (`article_id` TEXT NOT NULL, `gallery_image_id` TEXT NOT NULL, PRIMARY KEY(`article_id`, `gallery_image_id`), FOREIGN KEY(`article_id`) REFERENCES `NewsArticle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`gallery_image_id`) REFERENCES `NewsImage`(`url`) ON UPDATE NO ACTION ON DELETE CASCADE )")
              // url is the primary key, which lets it serve as the parent key for
              // gallery_image_id. SQLite requires a referenced column to be a primary key or
              // unique.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsImage` (`url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, PRIMARY KEY(`url`))")
              // NewsLike is keyed by like_news_id, with one row per value. It declares no foreign
              // key, so changes to other tables never check or remove its rows.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsLike` (`like_news_id` TEXT NOT NULL, `is_user_like` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, `is_show_count` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`like_news_id`))")
              // NewsCommentsInfo likewise has one row per comments_news_id and no foreign keys.
              db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCommentsInfo` (`comments_news_id` TEXT NOT NULL, `is_user_comment` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`comments_news_id`))")
              // Companies and divisions have identical column layouts. They differ only by table
              // name and model class, and each is created, validated, tracked and cleared
              // separately.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Companies` (`id` TEXT NOT NULL, `icon_url` TEXT, `staff_number` INTEGER NOT NULL, `full_name` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
              db.execSQL("CREATE TABLE IF NOT EXISTS `divisions` (`id` TEXT NOT NULL, `icon_url` TEXT, `staff_number` INTEGER NOT NULL, `full_name` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // id is declared second but is still the only key column, because the key comes from
              // PRIMARY KEY(`id`) and not from column order. date is INTEGER, unlike the TEXT
              // dates in other tables, so it sorts numerically.
              db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`date` INTEGER NOT NULL, `id` TEXT NOT NULL, `image_asset` TEXT NOT NULL, `image_url` TEXT NOT NULL, `is_read` INTEGER NOT NULL, `number` TEXT NOT NULL, `text` TEXT NOT NULL, `title` TEXT NOT NULL, `notification_type_name` TEXT NOT NULL, `notification_type_id` TEXT NOT NULL, `deeplink` TEXT NOT NULL, `item_order_priority` INTEGER NOT NULL, PRIMARY KEY(`id`))")
              // All eight columns are NOT NULL. profile_button_id is the key, while
              // profile_button_id_button is an ordinary column that may repeat across rows.
              db.execSQL("CREATE TABLE IF NOT EXISTS `profile_buttons_db_model` (`profile_button_id` TEXT NOT NULL, `profile_button_image_drawable` INTEGER NOT NULL, `profile_button_image_url` TEXT NOT NULL, `profile_button_type` TEXT NOT NULL, `profile_button_workflow_url` TEXT NOT NULL, `profile_button_subtitle` TEXT NOT NULL, `profile_button_title` TEXT NOT NULL, `profile_button_id_button` TEXT NOT NULL, PRIMARY KEY(`profile_button_id`))")
              // Requests has seven NOT NULL text columns keyed by id; status_id and status_name
              // are stored side by side with no lookup table.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Requests` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `product` TEXT NOT NULL, `img_url` TEXT NOT NULL, `status_id` TEXT NOT NULL, `status_name` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // Services has thirteen columns, and icon_url is the only nullable one. product_id
              // is plain TEXT with no foreign key to Products.
              db.execSQL("CREATE TABLE IF NOT EXISTS `Services` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `action` TEXT NOT NULL, `description` TEXT NOT NULL, `orderable` INTEGER NOT NULL, `icon_url` TEXT, `is_group` INTEGER NOT NULL, `active_count` INTEGER NOT NULL, `total_count` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `product_icon_url` TEXT NOT NULL, `redirect_url` TEXT NOT NULL, PRIMARY KEY(`id`))")
              // chat_topic is the parent of chat_subscription, chat_message, chat_topic_deleted
              // and chat_topic_recent, all declared with ON UPDATE CASCADE ON DELETE CASCADE. With
              // foreign keys on, deleting a topic removes its rows in those four tables, and
              // changing its topic value rewrites theirs.
              db.execSQL("CREATE TABLE IF NOT EXISTS `chat_topic` (`topic` TEXT NOT NULL, `fn` TEXT, `is_group` INTEGER NOT NULL, `is_topic_online` INTEGER NOT NULL, `avatar_data` TEXT, `avatar_ref` TEXT, `seq` INTEGER NOT NULL, `seen` INTEGER, `is_pinned` INTEGER NOT NULL, `last_message_date` INTEGER NOT NULL, PRIMARY KEY(`topic`))")
              // One row per (topic, user) pair. The topic must exist in chat_topic when the row is
              // written.
              db.execSQL("CREATE TABLE IF NOT EXISTS `chat_subscription` (`topic` TEXT NOT NULL, `user` TEXT NOT NULL, `mode` TEXT NOT NULL, `is_user_online` INTEGER NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`topic`, `user`), FOREIGN KEY(`topic`) REFERENCES `chat_topic`(`topic`) ON UPDATE CASCADE ON DELETE CASCADE )")
              // The composite key starts with topic, so lookups by topic already use the key's
              // index; this separate index serves lookups by user alone.
              db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_subscription_user` ON `chat_subscription` (`user`)")
              // Messages are keyed by (topic, seq), so seq only has to be unique within its topic:
              // (t1, 5) and (t2, 5) coexist. tmp_id, user and the reply_ and forwarded_ columns
              // are nullable, so a message may carry no reply or forward data.
              db.execSQL("CREATE TABLE IF NOT EXISTS `chat_message` (`topic` TEXT NOT NULL, `seq` INTEGER NOT NULL, `tmp_id` TEXT, `user` TEXT, `ts` INTEGER NOT NULL, `is_drafty` INTEGER NOT NULL, `content` TEXT NOT NULL, `reply_seq` INTEGER, `reply_user` TEXT, `reply_ts` INTEGER, `reply_is_drafty` INTEGER, `reply_content` TEXT, `forwarded_topic` TEXT, `forwarded_seq` INTEGER, `forwarded_user` TEXT, `is_received_from_sub` INTEGER NOT NULL, PRIMARY KEY(`topic`, `seq`), FOREIGN KEY(`topic`) REFERENCES `chat_topic`(`topic`) ON UPDATE CASCADE ON DELETE CASCADE )")
              // Keyed by topic, which is also its foreign key column, so each topic has at most
              // one row here, and the row goes away with its topic.
              db.execSQL("CREATE TABLE IF NOT EXISTS `chat_topic_deleted` (`topic` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, PRIMARY KEY(`topic`), FOREIGN KEY(`topic`) REFERENCES `chat_topic`(`topic`) ON UPDATE CASCADE ON DELETE CASCADE )")
              // seq is the key and grows with each insert under AUTOINCREMENT without reusing
              // values from deleted rows, so ordering by seq gives insertion order. topic is not
              // part of the key.
              db.execSQL("CREATE TABLE IF NOT EXISTS `chat_topic_recent` (`seq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic` TEXT NOT NULL, FOREIGN KEY(`topic`) REFERENCES `chat_topic`(`topic`) ON UPDATE CASCADE ON DELETE CASCADE )")
              // At most one recent row per topic. Inserting a topic that is already present
              // violates this index. Under a REPLACE conflict rule the old row is deleted instead
              // and the topic gets a new, higher seq: a topic at seq 3 comes back at 8 if 7 was
              // the last value used.
              db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_topic_recent_topic` ON `chat_topic_recent` (`topic`)")
              // room_master_table belongs to Room rather than to an entity. dropAllTables and
              // clearAllTables leave it alone and the invalidation tracker does not watch it, so
              // it survives destructive migration and is overwritten by the insert that follows.
              db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
              // The fixed id keeps this table to a single row, and INSERT OR REPLACE overwrites
              // that row each time createAllTables runs. The hash literal must stay equal to the
              // first hash passed to RoomOpenHelper at the end of createOpenHelper; on open, Room
              // compares the stored value with it and refuses the file if they differ.
              db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '32a5d17f790d1ca24da8e38d2a29f22b')")
            }

            // Room calls this for destructive migration, when no migration path reaches version 62
            // and the builder allows data to be wiped. It drops the 31 entity tables in the order
            // createAllTables created them, including chat_topic before its child tables, and then
            // notifies callbacks. createAllTables runs next to rebuild the tables empty.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
              db.execSQL("DROP TABLE IF EXISTS `User`")
              db.execSQL("DROP TABLE IF EXISTS `Products`")
              db.execSQL("DROP TABLE IF EXISTS `Staff`")
              db.execSQL("DROP TABLE IF EXISTS `Salary`")
              db.execSQL("DROP TABLE IF EXISTS `holidayBalance`")
              db.execSQL("DROP TABLE IF EXISTS `discount`")
              db.execSQL("DROP TABLE IF EXISTS `holiday_for_approving`")
              db.execSQL("DROP TABLE IF EXISTS `holiday_for_approving_detail`")
              db.execSQL("DROP TABLE IF EXISTS `payroll_accrued_hosted`")
              db.execSQL("DROP TABLE IF EXISTS `payroll_payment`")
              db.execSQL("DROP TABLE IF EXISTS `payroll_social_payment`")
              db.execSQL("DROP TABLE IF EXISTS `payroll_time`")
              db.execSQL("DROP TABLE IF EXISTS `payroll_time_sheet`")
              db.execSQL("DROP TABLE IF EXISTS `NewsArticle`")
              db.execSQL("DROP TABLE IF EXISTS `NewsPerson`")
              db.execSQL("DROP TABLE IF EXISTS `NewsArticlePersonJoin`")
              db.execSQL("DROP TABLE IF EXISTS `NewsArticleImageJoin`")
              db.execSQL("DROP TABLE IF EXISTS `NewsImage`")
              db.execSQL("DROP TABLE IF EXISTS `NewsLike`")
              db.execSQL("DROP TABLE IF EXISTS `NewsCommentsInfo`")
              db.execSQL("DROP TABLE IF EXISTS `Companies`")
              db.execSQL("DROP TABLE IF EXISTS `divisions`")
              db.execSQL("DROP TABLE IF EXISTS `notification`")
              db.execSQL("DROP TABLE IF EXISTS `profile_buttons_db_model`")
              db.execSQL("DROP TABLE IF EXISTS `Requests`")
              db.execSQL("DROP TABLE IF EXISTS `Services`")
              db.execSQL("DROP TABLE IF EXISTS `chat_topic`")
              db.execSQL("DROP TABLE IF EXISTS `chat_subscription`")
              db.execSQL("DROP TABLE IF EXISTS `chat_message`")
              db.execSQL("DROP TABLE IF EXISTS `chat_topic_deleted`")
              db.execSQL("DROP TABLE IF EXISTS `chat_topic_recent`")
              // mCallbacks holds the RoomDatabase.Callback list given to the builder and is null
              // when none were added. Copying it to a local before the null check lets the loop
              // use it without reading the field again. Each onDestructiveMigration runs after
              // every table has been dropped, so the old rows are already gone.
              val _callbacks = mCallbacks
              if (_callbacks != null) {
                for (_i in _callbacks.indices) {
                  _callbacks[_i].onDestructiveMigration(db)
                }
              }
            }

            // Runs once, right after createAllTables on a new file. It forwards to each builder
            // callback in the order they were added; the tables exist by then, so a callback may
            // seed rows here.
            override fun onCreate(db: SupportSQLiteDatabase) {
              val _callbacks = mCallbacks
              if (_callbacks != null) {
                for (_i in _callbacks.indices) {
                  _callbacks[_i].onCreate(db)
                }
              }
            }

            // Runs on every open, after any creation or migration has finished.
            override fun onOpen(db: SupportSQLiteDatabase) {
              // Storing the connection in mDatabase first lets RoomDatabase members that the
              // callbacks below use reach this same connection.
              mDatabase = db
              db.execSQL("PRAGMA foreign_keys = ON")
              // Sets up change tracking on this connection so that observers of the tables listed
              // in createInvalidationTracker hear about writes. It runs before the user callbacks,
              // so writes made by those callbacks are tracked too.
              internalInitInvalidationTracker(db)
              val _callbacks = mCallbacks
              if (_callbacks != null) {
                for (_i in _callbacks.indices) {
                  _callbacks[_i].onOpen(db)
                }
              }
            }

            // Runs before any migration step. dropFtsSyncTriggers removes Room's full-text-search
            // content-sync triggers so they cannot block migration statements; no table in this
            // schema is an FTS table.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
              dropFtsSyncTriggers(db)
            }

            // Left empty: with no FTS tables declared, there are no sync triggers to recreate
            // after migration.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Checks the live database against 31 expected table shapes after migration. Each
            // block builds a TableInfo from fixed columns, foreign keys and indices, reads the
            // real table with TableInfo.read, and compares the two. The first mismatch returns
            // false with a message naming the table and its model class, and RoomOpenHelper turns
            // that into an error, so tables later in the list go unchecked.
            override fun onValidateSchema(db: SupportSQLiteDatabase):
                RoomOpenHelper.ValidationResult {
              // The capacity 19 equals User's column count. TableInfo.Column takes the name, the
              // declared type, the NOT NULL flag, the position in the primary key counting from 1
              // (0 for non-key columns), the default value and the origin. id gets 1 because it
              // alone forms the key.
              val _columnsUser: HashMap<String, TableInfo.Column> = HashMap(19)
              _columnsUser.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("productId", TableInfo.Column("productId", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("companyId", TableInfo.Column("companyId", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("department", TableInfo.Column("department", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("position", TableInfo.Column("position", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("is_vaccinated", TableInfo.Column("is_vaccinated", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              // employmentData passes false for NOT NULL, matching the one User column declared
              // without NOT NULL in createAllTables; changing either side alone makes validation
              // fail.
              _columnsUser.put("employmentData", TableInfo.Column("employmentData", "INTEGER", false,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("room", TableInfo.Column("room", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("cellPhone", TableInfo.Column("cellPhone", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("show_cell_phone", TableInfo.Column("show_cell_phone", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("workPhone", TableInfo.Column("workPhone", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsUser.put("birth_day_format", TableInfo.Column("birth_day_format", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              // Both sets are empty because User declares no foreign keys or indices. The expected
              // description must list exactly what the CREATE statement declares, since foreign
              // keys and indices are compared along with the columns.
              val _foreignKeysUser: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesUser: HashSet<TableInfo.Index> = HashSet(0)
              val _infoUser: TableInfo = TableInfo("User", _columnsUser, _foreignKeysUser,
                  _indicesUser)
              // TableInfo.read queries the live table's columns, foreign keys and indices on this
              // connection, so it sees the schema exactly as creation or migrations left it.
              val _existingUser: TableInfo = TableInfo.read(db, "User")
              // A difference in any column property, foreign key or index makes this comparison
              // fail. The method then returns at once and does not check the remaining tables.
              if (!_infoUser.equals(_existingUser)) {
                // trimMargin strips the blank first and last lines of each template. The message
                // therefore reads: the table with its model class, a line break, ' Expected:'
                // followed by the expected TableInfo, then a line break, ' Found:' and the live
                // TableInfo.
                return RoomOpenHelper.ValidationResult(false, """
                    |User(ru.zalvitia.smartstaff.data.db.model.UserDbModel).
                    | Expected:
                    |""".trimMargin() + _infoUser + """
                    |
                    | Found:
                    |""".trimMargin() + _existingUser)
              }
              // 29 entries: id at key position 1, seven other columns, the ten curator_ and ten
              // executive_ columns, and workflow_url. Every prefixed column passes false for NOT
              // NULL, matching its declaration.
              val _columnsProducts: HashMap<String, TableInfo.Column> = HashMap(29)
              _columnsProducts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("icon_url", TableInfo.Column("icon_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("staffCount", TableInfo.Column("staffCount", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("orgStaffCount", TableInfo.Column("orgStaffCount", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("balance", TableInfo.Column("balance", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("is_my_product", TableInfo.Column("is_my_product", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_id", TableInfo.Column("curator_id", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_name", TableInfo.Column("curator_name", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_position", TableInfo.Column("curator_position", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_image_url", TableInfo.Column("curator_image_url", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_is_vaccinated", TableInfo.Column("curator_is_vaccinated",
                  "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_is_favorite", TableInfo.Column("curator_is_favorite",
                  "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              // The map key and the column name keep the upper-case EXT exactly as declared,
              // because columns are matched by these strings.
              _columnsProducts.put("curator_work_phone_main", TableInfo.Column("curator_work_phone_main",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_work_phone_EXT", TableInfo.Column("curator_work_phone_EXT",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_cell_phone", TableInfo.Column("curator_cell_phone", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("curator_mail", TableInfo.Column("curator_mail", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_id", TableInfo.Column("executive_id", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_name", TableInfo.Column("executive_name", "TEXT", false,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_position", TableInfo.Column("executive_position", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_image_url", TableInfo.Column("executive_image_url",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_is_vaccinated", TableInfo.Column("executive_is_vaccinated",
                  "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_is_favorite", TableInfo.Column("executive_is_favorite",
                  "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_work_phone_main", TableInfo.Column("executive_work_phone_main",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_work_phone_EXT", TableInfo.Column("executive_work_phone_EXT",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_cell_phone", TableInfo.Column("executive_cell_phone",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("executive_mail", TableInfo.Column("executive_mail", "TEXT", false,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProducts.put("workflow_url", TableInfo.Column("workflow_url", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysProducts: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesProducts: HashSet<TableInfo.Index> = HashSet(0)
              val _infoProducts: TableInfo = TableInfo("Products", _columnsProducts,
                  _foreignKeysProducts, _indicesProducts)
              val _existingProducts: TableInfo = TableInfo.read(db, "Products")
              if (!_infoProducts.equals(_existingProducts)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Products(ru.zalvitia.smartstaff.data.db.model.ProductDbModel).
                    | Expected:
                    |""".trimMargin() + _infoProducts + """
                    |
                    | Found:
                    |""".trimMargin() + _existingProducts)
              }
              // Staff's 19 expected columns: image_url, passing false, is the only nullable one,
              // and id is the only key column, as in its CREATE statement.
              val _columnsStaff: HashMap<String, TableInfo.Column> = HashMap(19)
              _columnsStaff.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("productId", TableInfo.Column("productId", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("companyId", TableInfo.Column("companyId", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("divisionId", TableInfo.Column("divisionId", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("company_name", TableInfo.Column("company_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("division_name", TableInfo.Column("division_name", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("position", TableInfo.Column("position", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("is_vaccinated", TableInfo.Column("is_vaccinated", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("cell_phone", TableInfo.Column("cell_phone", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("work_phone_main", TableInfo.Column("work_phone_main", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("work_phone_ext", TableInfo.Column("work_phone_ext", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("mail", TableInfo.Column("mail", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("item_order_priority", TableInfo.Column("item_order_priority",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsStaff.put("item_chat_id", TableInfo.Column("item_chat_id", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysStaff: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesStaff: HashSet<TableInfo.Index> = HashSet(0)
              val _infoStaff: TableInfo = TableInfo("Staff", _columnsStaff, _foreignKeysStaff,
                  _indicesStaff)
              val _existingStaff: TableInfo = TableInfo.read(db, "Staff")
              if (!_infoStaff.equals(_existingStaff)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Staff(ru.zalvitia.smartstaff.data.db.model.StaffDbModel).
                    | Expected:
                    |""".trimMargin() + _infoStaff + """
                    |
                    | Found:
                    |""".trimMargin() + _existingStaff)
              }
              // Salary lists id last, here and in its CREATE statement. Column order does not
              // matter, though, because the expected columns sit in a map keyed by name.
              val _columnsSalary: HashMap<String, TableInfo.Column> = HashMap(3)
              _columnsSalary.put("day_salary", TableInfo.Column("day_salary", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsSalary.put("month_salary", TableInfo.Column("month_salary", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              // TableInfo.Column has no field for AUTOINCREMENT, so for this key the comparison
              // covers only the INTEGER type, NOT NULL and key position 1.
              _columnsSalary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysSalary: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesSalary: HashSet<TableInfo.Index> = HashSet(0)
              val _infoSalary: TableInfo = TableInfo("Salary", _columnsSalary, _foreignKeysSalary,
                  _indicesSalary)
              val _existingSalary: TableInfo = TableInfo.read(db, "Salary")
              if (!_infoSalary.equals(_existingSalary)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Salary(ru.zalvitia.smartstaff.data.db.model.AverageSalaryDbModel).
                    | Expected:
                    |""".trimMargin() + _infoSalary + """
                    |
                    | Found:
                    |""".trimMargin() + _existingSalary)
              }
              // Six columns, with REAL for days and INTEGER for days_daily. The table name passed
              // to TableInfo keeps its camel case to match the CREATE statement and the tracker
              // list.
              val _columnsHolidayBalance: HashMap<String, TableInfo.Column> = HashMap(6)
              _columnsHolidayBalance.put("holiday_type", TableInfo.Column("holiday_type", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayBalance.put("date_start", TableInfo.Column("date_start", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayBalance.put("date_end", TableInfo.Column("date_end", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayBalance.put("days", TableInfo.Column("days", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayBalance.put("days_daily", TableInfo.Column("days_daily", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayBalance.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysHolidayBalance: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesHolidayBalance: HashSet<TableInfo.Index> = HashSet(0)
              val _infoHolidayBalance: TableInfo = TableInfo("holidayBalance",
                  _columnsHolidayBalance, _foreignKeysHolidayBalance, _indicesHolidayBalance)
              val _existingHolidayBalance: TableInfo = TableInfo.read(db, "holidayBalance")
              if (!_infoHolidayBalance.equals(_existingHolidayBalance)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |holidayBalance(ru.zalvitia.smartstaff.data.db.model.HolidayBalanceDbModel).
                    | Expected:
                    |""".trimMargin() + _infoHolidayBalance + """
                    |
                    | Found:
                    |""".trimMargin() + _existingHolidayBalance)
              }
              // Six NOT NULL columns with the generated integer id at key position 1; percent is
              // checked as REAL.
              val _columnsDiscount: HashMap<String, TableInfo.Column> = HashMap(6)
              _columnsDiscount.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDiscount.put("description", TableInfo.Column("description", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsDiscount.put("promocode", TableInfo.Column("promocode", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDiscount.put("percent", TableInfo.Column("percent", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDiscount.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDiscount.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysDiscount: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesDiscount: HashSet<TableInfo.Index> = HashSet(0)
              val _infoDiscount: TableInfo = TableInfo("discount", _columnsDiscount,
                  _foreignKeysDiscount, _indicesDiscount)
              val _existingDiscount: TableInfo = TableInfo.read(db, "discount")
              if (!_infoDiscount.equals(_existingDiscount)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |discount(ru.zalvitia.smartstaff.data.db.model.DiscountDbModel).
                    | Expected:
                    |""".trimMargin() + _infoDiscount + """
                    |
                    | Found:
                    |""".trimMargin() + _existingDiscount)
              }
              // 14 columns keyed by document_id. employee_photo, subdivision_id and subdivision
              // are the three that pass false for NOT NULL.
              val _columnsHolidayForApproving: HashMap<String, TableInfo.Column> = HashMap(14)
              _columnsHolidayForApproving.put("document_id", TableInfo.Column("document_id", "TEXT",
                  true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("number", TableInfo.Column("number", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("employee_photo", TableInfo.Column("employee_photo",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("position", TableInfo.Column("position", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("duration_days", TableInfo.Column("duration_days",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("status", TableInfo.Column("status", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("start_date", TableInfo.Column("start_date", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("end_date", TableInfo.Column("end_date", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("employee_id", TableInfo.Column("employee_id", "TEXT",
                  true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("employee_name", TableInfo.Column("employee_name",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("subdivision_id", TableInfo.Column("subdivision_id",
                  "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("subdivision", TableInfo.Column("subdivision", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApproving.put("is_my_request", TableInfo.Column("is_my_request",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysHolidayForApproving: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesHolidayForApproving: HashSet<TableInfo.Index> = HashSet(0)
              val _infoHolidayForApproving: TableInfo = TableInfo("holiday_for_approving",
                  _columnsHolidayForApproving, _foreignKeysHolidayForApproving,
                  _indicesHolidayForApproving)
              val _existingHolidayForApproving: TableInfo = TableInfo.read(db,
                  "holiday_for_approving")
              if (!_infoHolidayForApproving.equals(_existingHolidayForApproving)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |holiday_for_approving(ru.zalvitia.smartstaff.data.db.model.HolidayForApprovingDbModel).
                    | Expected:
                    |""".trimMargin() + _infoHolidayForApproving + """
                    |
                    | Found:
                    |""".trimMargin() + _existingHolidayForApproving)
              }
              // 20 columns, all NOT NULL, keyed by document_id. Some entries wrap across three
              // lines only because their names are long; each still takes the same six arguments.
              val _columnsHolidayForApprovingDetail: HashMap<String, TableInfo.Column> = HashMap(20)
              _columnsHolidayForApprovingDetail.put("document_id", TableInfo.Column("document_id",
                  "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("number", TableInfo.Column("number", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("type", TableInfo.Column("type", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("status", TableInfo.Column("status", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("start_date", TableInfo.Column("start_date",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("end_date", TableInfo.Column("end_date", "TEXT",
                  true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("duration_days", TableInfo.Column("duration_days",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("coordinator_id", TableInfo.Column("coordinator_id",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("coordinator_name", TableInfo.Column("coordinator_name",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("coordinator_position",
                  TableInfo.Column("coordinator_position", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("coordinator_photo", TableInfo.Column("coordinator_photo",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("substitution_id", TableInfo.Column("substitution_id",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("substitution_name",
                  TableInfo.Column("substitution_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("substitution_position",
                  TableInfo.Column("substitution_position", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("substitution_photo",
                  TableInfo.Column("substitution_photo", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("employee_id", TableInfo.Column("employee_id",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("employee_name", TableInfo.Column("employee_name",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("employee_position",
                  TableInfo.Column("employee_position", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("employee_photo", TableInfo.Column("employee_photo",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsHolidayForApprovingDetail.put("is_my_request", TableInfo.Column("is_my_request",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysHolidayForApprovingDetail: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesHolidayForApprovingDetail: HashSet<TableInfo.Index> = HashSet(0)
              val _infoHolidayForApprovingDetail: TableInfo =
                  TableInfo("holiday_for_approving_detail", _columnsHolidayForApprovingDetail,
                  _foreignKeysHolidayForApprovingDetail, _indicesHolidayForApprovingDetail)
              val _existingHolidayForApprovingDetail: TableInfo = TableInfo.read(db,
                  "holiday_for_approving_detail")
              if (!_infoHolidayForApprovingDetail.equals(_existingHolidayForApprovingDetail)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |holiday_for_approving_detail(ru.zalvitia.smartstaff.data.db.model.HolidayForApprovingDetailDbModel).
                    | Expected:
                    |""".trimMargin() + _infoHolidayForApprovingDetail + """
                    |
                    | Found:
                    |""".trimMargin() + _existingHolidayForApprovingDetail)
              }
              // Map keys and column names are bare strings, so 'group' appears here without the
              // backticks the CREATE statement needs around the keyword.
              val _columnsPayrollAccruedHosted: HashMap<String, TableInfo.Column> = HashMap(6)
              _columnsPayrollAccruedHosted.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollAccruedHosted.put("content", TableInfo.Column("content", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollAccruedHosted.put("group", TableInfo.Column("group", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollAccruedHosted.put("amount", TableInfo.Column("amount", "REAL", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollAccruedHosted.put("personnel_number", TableInfo.Column("personnel_number",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollAccruedHosted.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysPayrollAccruedHosted: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesPayrollAccruedHosted: HashSet<TableInfo.Index> = HashSet(0)
              val _infoPayrollAccruedHosted: TableInfo = TableInfo("payroll_accrued_hosted",
                  _columnsPayrollAccruedHosted, _foreignKeysPayrollAccruedHosted,
                  _indicesPayrollAccruedHosted)
              val _existingPayrollAccruedHosted: TableInfo = TableInfo.read(db,
                  "payroll_accrued_hosted")
              if (!_infoPayrollAccruedHosted.equals(_existingPayrollAccruedHosted)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |payroll_accrued_hosted(ru.zalvitia.smartstaff.data.db.model.payroll.AccruedHostedDbModel).
                    | Expected:
                    |""".trimMargin() + _infoPayrollAccruedHosted + """
                    |
                    | Found:
                    |""".trimMargin() + _existingPayrollAccruedHosted)
              }
              // Four columns and an empty foreign key set, so social_payment_id is compared only
              // as a NOT NULL TEXT column.
              val _columnsPayrollPayment: HashMap<String, TableInfo.Column> = HashMap(4)
              _columnsPayrollPayment.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollPayment.put("value", TableInfo.Column("value", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollPayment.put("social_payment_id", TableInfo.Column("social_payment_id",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollPayment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysPayrollPayment: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesPayrollPayment: HashSet<TableInfo.Index> = HashSet(0)
              val _infoPayrollPayment: TableInfo = TableInfo("payroll_payment", _columnsPayrollPayment,
                  _foreignKeysPayrollPayment, _indicesPayrollPayment)
              val _existingPayrollPayment: TableInfo = TableInfo.read(db, "payroll_payment")
              if (!_infoPayrollPayment.equals(_existingPayrollPayment)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |payroll_payment(ru.zalvitia.smartstaff.data.db.model.payroll.PaymentDbModel).
                    | Expected:
                    |""".trimMargin() + _infoPayrollPayment + """
                    |
                    | Found:
                    |""".trimMargin() + _existingPayrollPayment)
              }
              // Two columns, with the text id as the only key column.
              val _columnsPayrollSocialPayment: HashMap<String, TableInfo.Column> = HashMap(2)
              _columnsPayrollSocialPayment.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollSocialPayment.put("month", TableInfo.Column("month", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysPayrollSocialPayment: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesPayrollSocialPayment: HashSet<TableInfo.Index> = HashSet(0)
              val _infoPayrollSocialPayment: TableInfo = TableInfo("payroll_social_payment",
                  _columnsPayrollSocialPayment, _foreignKeysPayrollSocialPayment,
                  _indicesPayrollSocialPayment)
              val _existingPayrollSocialPayment: TableInfo = TableInfo.read(db,
                  "payroll_social_payment")
              if (!_infoPayrollSocialPayment.equals(_existingPayrollSocialPayment)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |payroll_social_payment(ru.zalvitia.smartstaff.data.db.model.payroll.SocialPaymentDbModel).
                    | Expected:
                    |""".trimMargin() + _infoPayrollSocialPayment + """
                    |
                    | Found:
                    |""".trimMargin() + _existingPayrollSocialPayment)
              }
              // Six columns. The spelling all_work_days_in_mouth must match the CREATE statement
              // exactly, because column names serve as map keys.
              val _columnsPayrollTime: HashMap<String, TableInfo.Column> = HashMap(6)
              _columnsPayrollTime.put("type_of_time", TableInfo.Column("type_of_time", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTime.put("hours", TableInfo.Column("hours", "REAL", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTime.put("days", TableInfo.Column("days", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTime.put("time_sheet_id", TableInfo.Column("time_sheet_id", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTime.put("all_work_days_in_mouth", TableInfo.Column("all_work_days_in_mouth",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTime.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysPayrollTime: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesPayrollTime: HashSet<TableInfo.Index> = HashSet(0)
              val _infoPayrollTime: TableInfo = TableInfo("payroll_time", _columnsPayrollTime,
                  _foreignKeysPayrollTime, _indicesPayrollTime)
              val _existingPayrollTime: TableInfo = TableInfo.read(db, "payroll_time")
              if (!_infoPayrollTime.equals(_existingPayrollTime)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |payroll_time(ru.zalvitia.smartstaff.data.db.model.payroll.TimeDbModel).
                    | Expected:
                    |""".trimMargin() + _infoPayrollTime + """
                    |
                    | Found:
                    |""".trimMargin() + _existingPayrollTime)
              }
              // Three columns: the text id key, date as TEXT and work_days as INTEGER.
              val _columnsPayrollTimeSheet: HashMap<String, TableInfo.Column> = HashMap(3)
              _columnsPayrollTimeSheet.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTimeSheet.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsPayrollTimeSheet.put("work_days", TableInfo.Column("work_days", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysPayrollTimeSheet: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesPayrollTimeSheet: HashSet<TableInfo.Index> = HashSet(0)
              val _infoPayrollTimeSheet: TableInfo = TableInfo("payroll_time_sheet",
                  _columnsPayrollTimeSheet, _foreignKeysPayrollTimeSheet,
                  _indicesPayrollTimeSheet)
              val _existingPayrollTimeSheet: TableInfo = TableInfo.read(db, "payroll_time_sheet")
              if (!_infoPayrollTimeSheet.equals(_existingPayrollTimeSheet)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |payroll_time_sheet(ru.zalvitia.smartstaff.data.db.model.payroll.TimeSheetDbModel).
                    | Expected:
                    |""".trimMargin() + _infoPayrollTimeSheet + """
                    |
                    | Found:
                    |""".trimMargin() + _existingPayrollTimeSheet)
              }
              // NewsArticle's own foreign key set is empty: the references run from the join
              // tables to this table, not the other way.
              val _columnsNewsArticle: HashMap<String, TableInfo.Column> = HashMap(6)
              _columnsNewsArticle.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticle.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticle.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticle.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticle.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticle.put("item_order_priority", TableInfo.Column("item_order_priority",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsArticle: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNewsArticle: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsArticle: TableInfo = TableInfo("NewsArticle", _columnsNewsArticle,
                  _foreignKeysNewsArticle, _indicesNewsArticle)
              val _existingNewsArticle: TableInfo = TableInfo.read(db, "NewsArticle")
              if (!_infoNewsArticle.equals(_existingNewsArticle)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsArticle(ru.zalvitia.smartstaff.data.db.model.news.NewsArticleDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNewsArticle + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsArticle)
              }
              // Four columns, with image_url the nullable one.
              val _columnsNewsPerson: HashMap<String, TableInfo.Column> = HashMap(4)
              _columnsNewsPerson.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsPerson.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsPerson.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsPerson.put("role", TableInfo.Column("role", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsPerson: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNewsPerson: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsPerson: TableInfo = TableInfo("NewsPerson", _columnsNewsPerson,
                  _foreignKeysNewsPerson, _indicesNewsPerson)
              val _existingNewsPerson: TableInfo = TableInfo.read(db, "NewsPerson")
              if (!_infoNewsPerson.equals(_existingNewsPerson)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsPerson(ru.zalvitia.smartstaff.data.db.model.news.NewsPersonDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNewsPerson + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsPerson)
              }
              // The join table's key spans both columns, so its two Column entries carry key
              // positions 1 and 2.
              val _columnsNewsArticlePersonJoin: HashMap<String, TableInfo.Column> = HashMap(2)
              _columnsNewsArticlePersonJoin.put("article_id", TableInfo.Column("article_id", "TEXT",
                  true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              // Position 2 puts person_id second in PRIMARY KEY(article_id, person_id). Swapping
              // the order in the CREATE statement without swapping these numbers fails validation.
              _columnsNewsArticlePersonJoin.put("person_id", TableInfo.Column("person_id", "TEXT", true,
                  2, null, TableInfo.CREATED_FROM_ENTITY))
              // Two foreign keys, one per parent table. TableInfo.ForeignKey takes the referenced
              // table, the ON DELETE action, the ON UPDATE action, the local columns and the
              // referenced columns.
              val _foreignKeysNewsArticlePersonJoin: HashSet<TableInfo.ForeignKey> = HashSet(2)
              // 'CASCADE' followed by 'NO ACTION' mirrors ON DELETE CASCADE ON UPDATE NO ACTION in
              // the CREATE statement. The order of the two action arguments is the reverse of
              // their order in the SQL text.
              _foreignKeysNewsArticlePersonJoin.add(TableInfo.ForeignKey("NewsArticle", "CASCADE",
                  "NO ACTION", listOf("article_id"), listOf("id")))
              _foreignKeysNewsArticlePersonJoin.add(TableInfo.ForeignKey("NewsPerson", "CASCADE",
                  "NO ACTION", listOf("person_id"), listOf("id")))
              val _indicesNewsArticlePersonJoin: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsArticlePersonJoin: TableInfo = TableInfo("NewsArticlePersonJoin",
                  _columnsNewsArticlePersonJoin, _foreignKeysNewsArticlePersonJoin,
                  _indicesNewsArticlePersonJoin)
              val _existingNewsArticlePersonJoin: TableInfo = TableInfo.read(db,
                  "NewsArticlePersonJoin")
              if (!_infoNewsArticlePersonJoin.equals(_existingNewsArticlePersonJoin)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsArticlePersonJoin(ru.zalvitia.smartstaff.data.db.model.news.NewsArticlePersonJoin).
                    | Expected:
                    |""".trimMargin() + _infoNewsArticlePersonJoin + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsArticlePersonJoin)
              }
              // NewsArticleImageJoin follows the same two-column key pattern, with
              // gallery_image_id at key position 2.
              val _columnsNewsArticleImageJoin: HashMap<String, TableInfo.Column> = HashMap(2)
              _columnsNewsArticleImageJoin.put("article_id", TableInfo.Column("article_id", "TEXT",
                  true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsArticleImageJoin.put("gallery_image_id", TableInfo.Column("gallery_image_id",
                  "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsArticleImageJoin: HashSet<TableInfo.ForeignKey> = HashSet(2)
              _foreignKeysNewsArticleImageJoin.add(TableInfo.ForeignKey("NewsArticle", "CASCADE",
                  "NO ACTION", listOf("article_id"), listOf("id")))
              // The referenced column list names url, NewsImage's key, so this entry must change
              // if the image table's key ever does.
              _foreignKeysNewsArticleImageJoin.add(TableInfo.ForeignKey("NewsImage", "CASCADE",
                  "NO ACTION", listOf("gallery_image_id"), listOf("url")))
              val _indicesNewsArticleImageJoin: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsArticleImageJoin: TableInfo = TableInfo("NewsArticleImageJoin",
                  _columnsNewsArticleImageJoin, _foreignKeysNewsArticleImageJoin,
                  _indicesNewsArticleImageJoin)
              val _existingNewsArticleImageJoin: TableInfo = TableInfo.read(db,
                  "NewsArticleImageJoin")
              if (!_infoNewsArticleImageJoin.equals(_existingNewsArticleImageJoin)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsArticleImageJoin(ru.zalvitia.smartstaff.data.db.model.news.NewsArticleImageJoin).
                    | Expected:
                    |""".trimMargin() + _infoNewsArticleImageJoin + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsArticleImageJoin)
              }
              // url is the text key, and height and width are NOT NULL integers.
              val _columnsNewsImage: HashMap<String, TableInfo.Column> = HashMap(3)
              _columnsNewsImage.put("url", TableInfo.Column("url", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsImage.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsImage.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsImage: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNewsImage: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsImage: TableInfo = TableInfo("NewsImage", _columnsNewsImage,
                  _foreignKeysNewsImage, _indicesNewsImage)
              val _existingNewsImage: TableInfo = TableInfo.read(db, "NewsImage")
              if (!_infoNewsImage.equals(_existingNewsImage)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsImage(ru.zalvitia.smartstaff.data.db.model.news.NewsImageDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNewsImage + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsImage)
              }
              // Keyed by like_news_id, with four NOT NULL columns and an empty foreign key set.
              val _columnsNewsLike: HashMap<String, TableInfo.Column> = HashMap(5)
              _columnsNewsLike.put("like_news_id", TableInfo.Column("like_news_id", "TEXT", true, 1,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsLike.put("is_user_like", TableInfo.Column("is_user_like", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsLike.put("is_enabled", TableInfo.Column("is_enabled", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsLike.put("is_show_count", TableInfo.Column("is_show_count", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsLike.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsLike: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNewsLike: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsLike: TableInfo = TableInfo("NewsLike", _columnsNewsLike,
                  _foreignKeysNewsLike, _indicesNewsLike)
              val _existingNewsLike: TableInfo = TableInfo.read(db, "NewsLike")
              if (!_infoNewsLike.equals(_existingNewsLike)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsLike(ru.zalvitia.smartstaff.data.db.model.news.NewsLikeDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNewsLike + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsLike)
              }
              // Three columns keyed by comments_news_id, again with no foreign keys.
              val _columnsNewsCommentsInfo: HashMap<String, TableInfo.Column> = HashMap(3)
              _columnsNewsCommentsInfo.put("comments_news_id", TableInfo.Column("comments_news_id",
                  "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsCommentsInfo.put("is_user_comment", TableInfo.Column("is_user_comment",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNewsCommentsInfo.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNewsCommentsInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNewsCommentsInfo: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNewsCommentsInfo: TableInfo = TableInfo("NewsCommentsInfo",
                  _columnsNewsCommentsInfo, _foreignKeysNewsCommentsInfo, _indicesNewsCommentsInfo)
              val _existingNewsCommentsInfo: TableInfo = TableInfo.read(db, "NewsCommentsInfo")
              if (!_infoNewsCommentsInfo.equals(_existingNewsCommentsInfo)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |NewsCommentsInfo(ru.zalvitia.smartstaff.data.db.model.news.NewsCommentsInfoDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNewsCommentsInfo + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNewsCommentsInfo)
              }
              // Companies and divisions expect the same five columns; only the table name and the
              // model class in the message differ.
              val _columnsCompanies: HashMap<String, TableInfo.Column> = HashMap(5)
              _columnsCompanies.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsCompanies.put("icon_url", TableInfo.Column("icon_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsCompanies.put("staff_number", TableInfo.Column("staff_number", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsCompanies.put("full_name", TableInfo.Column("full_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsCompanies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysCompanies: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesCompanies: HashSet<TableInfo.Index> = HashSet(0)
              val _infoCompanies: TableInfo = TableInfo("Companies", _columnsCompanies,
                  _foreignKeysCompanies, _indicesCompanies)
              val _existingCompanies: TableInfo = TableInfo.read(db, "Companies")
              if (!_infoCompanies.equals(_existingCompanies)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Companies(ru.zalvitia.smartstaff.data.db.model.CompanyDbModel).
                    | Expected:
                    |""".trimMargin() + _infoCompanies + """
                    |
                    | Found:
                    |""".trimMargin() + _existingCompanies)
              }
              val _columnsDivisions: HashMap<String, TableInfo.Column> = HashMap(5)
              _columnsDivisions.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDivisions.put("icon_url", TableInfo.Column("icon_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDivisions.put("staff_number", TableInfo.Column("staff_number", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsDivisions.put("full_name", TableInfo.Column("full_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsDivisions.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysDivisions: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesDivisions: HashSet<TableInfo.Index> = HashSet(0)
              val _infoDivisions: TableInfo = TableInfo("divisions", _columnsDivisions,
                  _foreignKeysDivisions, _indicesDivisions)
              val _existingDivisions: TableInfo = TableInfo.read(db, "divisions")
              if (!_infoDivisions.equals(_existingDivisions)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |divisions(ru.zalvitia.smartstaff.data.db.model.DivisionDbModel).
                    | Expected:
                    |""".trimMargin() + _infoDivisions + """
                    |
                    | Found:
                    |""".trimMargin() + _existingDivisions)
              }
              // Twelve columns. id has key position 1 even though date is listed before it,
              // because the key position comes from the PRIMARY KEY clause.
              val _columnsNotification: HashMap<String, TableInfo.Column> = HashMap(12)
              _columnsNotification.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("image_asset", TableInfo.Column("image_asset", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("is_read", TableInfo.Column("is_read", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("number", TableInfo.Column("number", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("notification_type_name",
                  TableInfo.Column("notification_type_name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("notification_type_id", TableInfo.Column("notification_type_id",
                  "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("deeplink", TableInfo.Column("deeplink", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsNotification.put("item_order_priority", TableInfo.Column("item_order_priority",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysNotification: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesNotification: HashSet<TableInfo.Index> = HashSet(0)
              val _infoNotification: TableInfo = TableInfo("notification", _columnsNotification,
                  _foreignKeysNotification, _indicesNotification)
              val _existingNotification: TableInfo = TableInfo.read(db, "notification")
              if (!_infoNotification.equals(_existingNotification)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |notification(ru.zalvitia.smartstaff.data.db.model.notifications.NotificationsDbModel).
                    | Expected:
                    |""".trimMargin() + _infoNotification + """
                    |
                    | Found:
                    |""".trimMargin() + _existingNotification)
              }
              // Eight columns, all NOT NULL. profile_button_id is the key, and
              // profile_button_id_button is an ordinary column.
              val _columnsProfileButtonsDbModel: HashMap<String, TableInfo.Column> = HashMap(8)
              _columnsProfileButtonsDbModel.put("profile_button_id", TableInfo.Column("profile_button_id",
                  "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_image_drawable",
                  TableInfo.Column("profile_button_image_drawable", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_image_url",
                  TableInfo.Column("profile_button_image_url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_type",
                  TableInfo.Column("profile_button_type", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_workflow_url",
                  TableInfo.Column("profile_button_workflow_url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_subtitle",
                  TableInfo.Column("profile_button_subtitle", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_title",
                  TableInfo.Column("profile_button_title", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsProfileButtonsDbModel.put("profile_button_id_button",
                  TableInfo.Column("profile_button_id_button", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysProfileButtonsDbModel: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesProfileButtonsDbModel: HashSet<TableInfo.Index> = HashSet(0)
              val _infoProfileButtonsDbModel: TableInfo = TableInfo("profile_buttons_db_model",
                  _columnsProfileButtonsDbModel, _foreignKeysProfileButtonsDbModel,
                  _indicesProfileButtonsDbModel)
              val _existingProfileButtonsDbModel: TableInfo = TableInfo.read(db,
                  "profile_buttons_db_model")
              if (!_infoProfileButtonsDbModel.equals(_existingProfileButtonsDbModel)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |profile_buttons_db_model(ru.zalvitia.smartstaff.data.db.model.PersonButtonDbModel).
                    | Expected:
                    |""".trimMargin() + _infoProfileButtonsDbModel + """
                    |
                    | Found:
                    |""".trimMargin() + _existingProfileButtonsDbModel)
              }
              // Seven NOT NULL text columns keyed by id.
              val _columnsRequests: HashMap<String, TableInfo.Column> = HashMap(7)
              _columnsRequests.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("product", TableInfo.Column("product", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("img_url", TableInfo.Column("img_url", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("status_id", TableInfo.Column("status_id", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsRequests.put("status_name", TableInfo.Column("status_name", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysRequests: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesRequests: HashSet<TableInfo.Index> = HashSet(0)
              val _infoRequests: TableInfo = TableInfo("Requests", _columnsRequests,
                  _foreignKeysRequests, _indicesRequests)
              val _existingRequests: TableInfo = TableInfo.read(db, "Requests")
              if (!_infoRequests.equals(_existingRequests)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Requests(ru.zalvitia.smartstaff.data.db.model.services_and_requests.RequestDbModel).
                    | Expected:
                    |""".trimMargin() + _infoRequests + """
                    |
                    | Found:
                    |""".trimMargin() + _existingRequests)
              }
              // Thirteen columns; icon_url is the only one passing false for NOT NULL.
              val _columnsServices: HashMap<String, TableInfo.Column> = HashMap(13)
              _columnsServices.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("description", TableInfo.Column("description", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("orderable", TableInfo.Column("orderable", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("icon_url", TableInfo.Column("icon_url", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("is_group", TableInfo.Column("is_group", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("active_count", TableInfo.Column("active_count", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("total_count", TableInfo.Column("total_count", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("product_icon_url", TableInfo.Column("product_icon_url", "TEXT", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsServices.put("redirect_url", TableInfo.Column("redirect_url", "TEXT", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysServices: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesServices: HashSet<TableInfo.Index> = HashSet(0)
              val _infoServices: TableInfo = TableInfo("Services", _columnsServices,
                  _foreignKeysServices, _indicesServices)
              val _existingServices: TableInfo = TableInfo.read(db, "Services")
              if (!_infoServices.equals(_existingServices)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |Services(ru.zalvitia.smartstaff.data.db.model.services_and_requests.ServiceDbModel).
                    | Expected:
                    |""".trimMargin() + _infoServices + """
                    |
                    | Found:
                    |""".trimMargin() + _existingServices)
              }
              // Ten columns keyed by topic; fn, avatar_data, avatar_ref and seen pass false for
              // NOT NULL. Its foreign key set is empty because it is the parent of the other chat
              // tables.
              val _columnsChatTopic: HashMap<String, TableInfo.Column> = HashMap(10)
              _columnsChatTopic.put("topic", TableInfo.Column("topic", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("fn", TableInfo.Column("fn", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("is_group", TableInfo.Column("is_group", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("is_topic_online", TableInfo.Column("is_topic_online", "INTEGER",
                  true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("avatar_data", TableInfo.Column("avatar_data", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("avatar_ref", TableInfo.Column("avatar_ref", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("seq", TableInfo.Column("seq", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("seen", TableInfo.Column("seen", "INTEGER", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("is_pinned", TableInfo.Column("is_pinned", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopic.put("last_message_date", TableInfo.Column("last_message_date",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysChatTopic: HashSet<TableInfo.ForeignKey> = HashSet(0)
              val _indicesChatTopic: HashSet<TableInfo.Index> = HashSet(0)
              val _infoChatTopic: TableInfo = TableInfo("chat_topic", _columnsChatTopic,
                  _foreignKeysChatTopic, _indicesChatTopic)
              val _existingChatTopic: TableInfo = TableInfo.read(db, "chat_topic")
              if (!_infoChatTopic.equals(_existingChatTopic)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |chat_topic(ru.zalvitia.smartstaff.data.db.model.chat.TopicDbModel).
                    | Expected:
                    |""".trimMargin() + _infoChatTopic + """
                    |
                    | Found:
                    |""".trimMargin() + _existingChatTopic)
              }
              // Composite key: topic at position 1, then user at position 2.
              val _columnsChatSubscription: HashMap<String, TableInfo.Column> = HashMap(5)
              _columnsChatSubscription.put("topic", TableInfo.Column("topic", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatSubscription.put("user", TableInfo.Column("user", "TEXT", true, 2, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatSubscription.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatSubscription.put("is_user_online", TableInfo.Column("is_user_online",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatSubscription.put("read", TableInfo.Column("read", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              // The single foreign key passes CASCADE for both actions, mirroring ON UPDATE
              // CASCADE ON DELETE CASCADE.
              val _foreignKeysChatSubscription: HashSet<TableInfo.ForeignKey> = HashSet(1)
              _foreignKeysChatSubscription.add(TableInfo.ForeignKey("chat_topic", "CASCADE", "CASCADE",
                  listOf("topic"), listOf("topic")))
              // One expected index. Its name, uniqueness, column and sort order must all equal
              // what the CREATE INDEX statement produced.
              val _indicesChatSubscription: HashSet<TableInfo.Index> = HashSet(1)
              // TableInfo.Index takes the name, the unique flag (false here), the columns and
              // their sort orders; ASC is SQLite's default order.
              _indicesChatSubscription.add(TableInfo.Index("index_chat_subscription_user", false,
                  listOf("user"), listOf("ASC")))
              val _infoChatSubscription: TableInfo = TableInfo("chat_subscription",
                  _columnsChatSubscription, _foreignKeysChatSubscription, _indicesChatSubscription)
              val _existingChatSubscription: TableInfo = TableInfo.read(db, "chat_subscription")
              if (!_infoChatSubscription.equals(_existingChatSubscription)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |chat_subscription(ru.zalvitia.smartstaff.data.db.model.chat.SubscriptionDbModel).
                    | Expected:
                    |""".trimMargin() + _infoChatSubscription + """
                    |
                    | Found:
                    |""".trimMargin() + _existingChatSubscription)
              }
              // Sixteen columns, keyed by topic (1) then seq (2). Every reply_ and forwarded_
              // column passes false for NOT NULL.
              val _columnsChatMessage: HashMap<String, TableInfo.Column> = HashMap(16)
              _columnsChatMessage.put("topic", TableInfo.Column("topic", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("seq", TableInfo.Column("seq", "INTEGER", true, 2, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("tmp_id", TableInfo.Column("tmp_id", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("user", TableInfo.Column("user", "TEXT", false, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("is_drafty", TableInfo.Column("is_drafty", "INTEGER", true, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("reply_seq", TableInfo.Column("reply_seq", "INTEGER", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("reply_user", TableInfo.Column("reply_user", "TEXT", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("reply_ts", TableInfo.Column("reply_ts", "INTEGER", false, 0,
                  null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("reply_is_drafty", TableInfo.Column("reply_is_drafty", "INTEGER",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("reply_content", TableInfo.Column("reply_content", "TEXT", false,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("forwarded_topic", TableInfo.Column("forwarded_topic", "TEXT",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("forwarded_seq", TableInfo.Column("forwarded_seq", "INTEGER",
                  false, 0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("forwarded_user", TableInfo.Column("forwarded_user", "TEXT", false,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              _columnsChatMessage.put("is_received_from_sub", TableInfo.Column("is_received_from_sub",
                  "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
              // The same cascading reference to chat_topic as chat_subscription has.
              val _foreignKeysChatMessage: HashSet<TableInfo.ForeignKey> = HashSet(1)
              _foreignKeysChatMessage.add(TableInfo.ForeignKey("chat_topic", "CASCADE", "CASCADE",
                  listOf("topic"), listOf("topic")))
              val _indicesChatMessage: HashSet<TableInfo.Index> = HashSet(0)
              val _infoChatMessage: TableInfo = TableInfo("chat_message", _columnsChatMessage,
                  _foreignKeysChatMessage, _indicesChatMessage)
              val _existingChatMessage: TableInfo = TableInfo.read(db, "chat_message")
              if (!_infoChatMessage.equals(_existingChatMessage)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |chat_message(ru.zalvitia.smartstaff.data.db.model.chat.MessageDbModel).
                    | Expected:
                    |""".trimMargin() + _infoChatMessage + """
                    |
                    | Found:
                    |""".trimMargin() + _existingChatMessage)
              }
              // Two columns, keyed by topic alone, which is also the foreign key column.
              val _columnsChatTopicDeleted: HashMap<String, TableInfo.Column> = HashMap(2)
              _columnsChatTopicDeleted.put("topic", TableInfo.Column("topic", "TEXT", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopicDeleted.put("is_deleted", TableInfo.Column("is_deleted", "INTEGER", true,
                  0, null, TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysChatTopicDeleted: HashSet<TableInfo.ForeignKey> = HashSet(1)
              _foreignKeysChatTopicDeleted.add(TableInfo.ForeignKey("chat_topic", "CASCADE", "CASCADE",
                  listOf("topic"), listOf("topic")))
              val _indicesChatTopicDeleted: HashSet<TableInfo.Index> = HashSet(0)
              val _infoChatTopicDeleted: TableInfo = TableInfo("chat_topic_deleted",
                  _columnsChatTopicDeleted, _foreignKeysChatTopicDeleted, _indicesChatTopicDeleted)
              val _existingChatTopicDeleted: TableInfo = TableInfo.read(db, "chat_topic_deleted")
              if (!_infoChatTopicDeleted.equals(_existingChatTopicDeleted)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |chat_topic_deleted(ru.zalvitia.smartstaff.data.db.model.chat.TopicDeletedDbModel).
                    | Expected:
                    |""".trimMargin() + _infoChatTopicDeleted + """
                    |
                    | Found:
                    |""".trimMargin() + _existingChatTopicDeleted)
              }
              // seq is the key at position 1, and topic is an ordinary NOT NULL column.
              val _columnsChatTopicRecent: HashMap<String, TableInfo.Column> = HashMap(2)
              _columnsChatTopicRecent.put("seq", TableInfo.Column("seq", "INTEGER", true, 1, null,
                  TableInfo.CREATED_FROM_ENTITY))
              _columnsChatTopicRecent.put("topic", TableInfo.Column("topic", "TEXT", true, 0, null,
                  TableInfo.CREATED_FROM_ENTITY))
              val _foreignKeysChatTopicRecent: HashSet<TableInfo.ForeignKey> = HashSet(1)
              _foreignKeysChatTopicRecent.add(TableInfo.ForeignKey("chat_topic", "CASCADE", "CASCADE",
                  listOf("topic"), listOf("topic")))
              val _indicesChatTopicRecent: HashSet<TableInfo.Index> = HashSet(1)
              // true marks the index unique, matching CREATE UNIQUE INDEX; a non-unique live index
              // with the same name does not compare equal.
              _indicesChatTopicRecent.add(TableInfo.Index("index_chat_topic_recent_topic", true,
                  listOf("topic"), listOf("ASC")))
              val _infoChatTopicRecent: TableInfo = TableInfo("chat_topic_recent",
                  _columnsChatTopicRecent, _foreignKeysChatTopicRecent, _indicesChatTopicRecent)
              val _existingChatTopicRecent: TableInfo = TableInfo.read(db, "chat_topic_recent")
              if (!_infoChatTopicRecent.equals(_existingChatTopicRecent)) {
                return RoomOpenHelper.ValidationResult(false, """
                    |chat_topic_recent(ru.zalvitia.smartstaff.data.db.model.chat.TopicRecentDbModel).
                    | Expected:
                    |""".trimMargin() + _infoChatTopicRecent + """
                    |
                    | Found:
                    |""".trimMargin() + _existingChatTopicRecent)
              }
              // Reached only when all 31 tables match; the null means there is no error message.
              return RoomOpenHelper.ValidationResult(true, null)
            }
          }, "32a5d17f790d1ca24da8e38d2a29f22b", "546fa9744fee028e41e9686d4bc838b5"))
        }.build())
    // The helper is returned unopened. RoomDatabase keeps it as openHelper, which clearAllTables
    // later reads to get the writable database.
    return _openHelper
  }

  /**
   * Builds the tracker that tells observers which tables changed. Its list repeats the 31 tables
   * of createAllTables in the same order and leaves out room_master_table.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // No table shadows another here (this map is used for FTS content tables), so each tracked
    // name stands for itself.
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    // No database views are declared, so no view needs mapping to the tables it reads.
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "User", "Products", "Staff",
        "Salary", "holidayBalance", "discount", "holiday_for_approving",
        "holiday_for_approving_detail", "payroll_accrued_hosted", "payroll_payment",
        "payroll_social_payment", "payroll_time", "payroll_time_sheet", "NewsArticle",
        "NewsPerson", "NewsArticlePersonJoin", "NewsArticleImageJoin", "NewsImage", "NewsLike",
        "NewsCommentsInfo", "Companies", "divisions", "notification", "profile_buttons_db_model",
        "Requests", "Services", "chat_topic", "chat_subscription", "chat_message",
        "chat_topic_deleted", "chat_topic_recent")
  }

  /**
   * Deletes every row from all 31 tables in one transaction while keeping the schema, then
   * reclaims file space. room_master_table and the AUTOINCREMENT counters stay, so ids in Salary
   * and the other generated-id tables continue from their previous highest values.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    // Getting the writable database may open the file first. That runs creation or migration
    // through the delegate above before any row is deleted.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Uses RoomDatabase's transaction methods rather than the connection's own, so the
      // invalidation tracker syncs before the deletes and refreshes afterwards, and observers
      // learn about the cleared tables.
      super.beginTransaction()
      // Defers foreign key checks until commit, so the DELETE order below cannot fail on a child
      // row whose parent was removed first; SQLite turns this setting off again at the end of the
      // transaction. Cascading deletes still happen at once when foreign keys are on, so deleting
      // chat_topic already empties the four chat child tables.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `User`")
      _db.execSQL("DELETE FROM `Products`")
      _db.execSQL("DELETE FROM `Staff`")
      _db.execSQL("DELETE FROM `Salary`")
      _db.execSQL("DELETE FROM `holidayBalance`")
      _db.execSQL("DELETE FROM `discount`")
      _db.execSQL("DELETE FROM `holiday_for_approving`")
      _db.execSQL("DELETE FROM `holiday_for_approving_detail`")
      _db.execSQL("DELETE FROM `payroll_accrued_hosted`")
      _db.execSQL("DELETE FROM `payroll_payment`")
      _db.execSQL("DELETE FROM `payroll_social_payment`")
      _db.execSQL("DELETE FROM `payroll_time`")
      _db.execSQL("DELETE FROM `payroll_time_sheet`")
      _db.execSQL("DELETE FROM `NewsArticle`")
      _db.execSQL("DELETE FROM `NewsPerson`")
      _db.execSQL("DELETE FROM `NewsArticlePersonJoin`")
      _db.execSQL("DELETE FROM `NewsArticleImageJoin`")
      _db.execSQL("DELETE FROM `NewsImage`")
      _db.execSQL("DELETE FROM `NewsLike`")
      _db.execSQL("DELETE FROM `NewsCommentsInfo`")
      _db.execSQL("DELETE FROM `Companies`")
      _db.execSQL("DELETE FROM `divisions`")
      _db.execSQL("DELETE FROM `notification`")
      _db.execSQL("DELETE FROM `profile_buttons_db_model`")
      _db.execSQL("DELETE FROM `Requests`")
      _db.execSQL("DELETE FROM `Services`")
      _db.execSQL("DELETE FROM `chat_topic`")
      _db.execSQL("DELETE FROM `chat_subscription`")
      _db.execSQL("DELETE FROM `chat_message`")
      _db.execSQL("DELETE FROM `chat_topic_deleted`")
      _db.execSQL("DELETE FROM `chat_topic_recent`")
      // Marks the transaction for commit. If any DELETE throws, this is skipped, endTransaction
      // rolls back every table, and the exception propagates after the finally block.
      super.setTransactionSuccessful()
    } finally {
      // Runs whether or not the deletes succeeded, so a failed clear still releases the
      // transaction before the checkpoint.
      super.endTransaction()
      // Flush the WAL and reclaim file space once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. If the caller still holds an outer transaction,
      // endTransaction above closed only the nested level, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Room reads this map at initialisation to find converter instances that must be supplied
   * through the builder, and throws if a required one is missing. It has 21 entries, one per DAO
   * field, each listing the converter classes its implementation reports.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ProfileDao::class.java, ProfileDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ProfileButtonDao::class.java,
        ProfileButtonDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(RequestDao::class.java, RequestDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ServiceDao::class.java, ServiceDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class.java, ProductDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(StaffDao::class.java, StaffDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(HolidayBalanceDao::class.java,
        HolidayBalanceDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PayrollDao::class.java, PayrollDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(NewsDao::class.java, NewsDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DiscountDao::class.java, DiscountDaoImpl.getRequiredConverters())
    // HolidayDao and SingleHolidayDao take their lists from HolidayForApprovingDao and
    // HolidayApprovingDetailDao, the two bound classes without the Impl suffix.
    _typeConvertersMap.put(HolidayDao::class.java, HolidayForApprovingDao.getRequiredConverters())
    _typeConvertersMap.put(SingleHolidayDao::class.java,
        HolidayApprovingDetailDao.getRequiredConverters())
    _typeConvertersMap.put(CompanyDao::class.java, CompanyDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DivisionDao::class.java, DivisionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class.java, NotificationDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TopicDao::class.java, ChatTopicDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TopicDeletedDao::class.java, TopicDeletedDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ChatMessageDao::class.java, ChatMessageDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TopicUserDao::class.java, TopicUserDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(SubscriptionDao::class.java, SubscriptionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TopicRecentDao::class.java, TopicRecentDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration spec classes are required, so the builder does not
   * need to supply any.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room gets no automatic migrations from here. Upgrading an older file
   * to version 62 depends on Migration objects added to the builder or on the destructive path
   * through dropAllTables. The autoMigrationSpecs argument is not read.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each DAO getter reads the matching Lazy's value. The first read constructs the implementation
   * with this database, later reads return the same object, and a getter never opens the database
   * by itself.
   */
  public override val profileDao: ProfileDao get() = _profileDao.value

  public override val profileButtonsDao: ProfileButtonDao get() = _profileButtonsDao.value

  public override val requestsDao: RequestDao get() = _requestsDao.value

  public override val servicesDao: ServiceDao get() = _servicesDao.value

  public override val productDao: ProductDao get() = _productDao.value

  public override val staffDao: StaffDao get() = _staffDao.value

  public override val holidayBalanceDao: HolidayBalanceDao get() = _holidayBalanceDao.value

  public override val payrollDao: PayrollDao get() = _payrollDao.value

  public override val newsDao: NewsDao get() = _newsDao.value

  public override val discountsDao: DiscountDao get() = _discountDao.value

  /**
   * Exposes the HolidayForApprovingDao instance under the HolidayDao type.
   */
  public override val holidaysForApprovingDao: HolidayDao get() = _holidaysForApprovingDao.value

  /**
   * Exposes the HolidayApprovingDetailDao instance under the SingleHolidayDao type.
   */
  public override val holidaysForApprovingDetailDao: SingleHolidayDao
      get() = _holidaysForApprovingDetailDao.value

  public override val companiesDao: CompanyDao get() = _companiesDao.value

  public override val divisionsDao: DivisionDao get() = _divisionsDao.value

  public override val notificationsDao: NotificationDao get() = _notificationsDao.value

  /**
   * Returns the ChatTopicDaoImpl instance typed as TopicDao.
   */
  public override val topicDao: TopicDao get() = _topicDao.value

  public override val topicDeletedDao: TopicDeletedDao get() = _topicDeletedDao.value

  public override val messageDao: ChatMessageDao get() = _messageDao.value

  public override val chatUserDao: TopicUserDao get() = _chatUserDao.value

  public override val subscriptionDao: SubscriptionDao get() = _subscriptionDao.value

  /**
   * Returns TopicRecentDao, backed by TopicRecentDaoImpl.
   */
  public override val topicRecentDao: TopicRecentDao get() = _topicRecentDao.value
}
