package ru.zalvitia.smartstaff.data.db

import androidx.room.RoomDatabase
import ru.zalvitia.smartstaff.data.db.dao.CompanyDao
import ru.zalvitia.smartstaff.data.db.dao.DiscountDao
import ru.zalvitia.smartstaff.data.db.dao.DivisionDao
import ru.zalvitia.smartstaff.data.db.dao.HolidayBalanceDao
import ru.zalvitia.smartstaff.data.db.dao.HolidayDao
import ru.zalvitia.smartstaff.data.db.dao.NewsDao
import ru.zalvitia.smartstaff.data.db.dao.NotificationDao
import ru.zalvitia.smartstaff.data.db.dao.PayrollDao
import ru.zalvitia.smartstaff.data.db.dao.ProductDao
import ru.zalvitia.smartstaff.data.db.dao.ProfileButtonDao
import ru.zalvitia.smartstaff.data.db.dao.ProfileDao
import ru.zalvitia.smartstaff.data.db.dao.RequestDao
import ru.zalvitia.smartstaff.data.db.dao.ServiceDao
import ru.zalvitia.smartstaff.data.db.dao.SingleHolidayDao
import ru.zalvitia.smartstaff.data.db.dao.StaffDao
import ru.zalvitia.smartstaff.data.db.dao.chat.ChatMessageDao
import ru.zalvitia.smartstaff.data.db.dao.chat.SubscriptionDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDeletedDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicRecentDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicUserDao

/**
 * Each getter returns the DAO for one data area. Chat DAOs come from the dao.chat package.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getNewsDao(): NewsDao

    abstract fun getServicesDao(): ServiceDao

    abstract fun getDiscountsDao(): DiscountDao

    abstract fun getProductDao(): ProductDao

    abstract fun getProfileDao(): ProfileDao

    abstract fun getNotificationsDao(): NotificationDao

    abstract fun getCompaniesDao(): CompanyDao

    abstract fun getDivisionsDao(): DivisionDao

    abstract fun getStaffDao(): StaffDao

    abstract fun getTopicDao(): TopicDao

    abstract fun getTopicDeletedDao(): TopicDeletedDao

    /**
     * The getter name differs from the returned type, TopicUserDao.
     */
    abstract fun getChatUserDao(): TopicUserDao

    abstract fun getRequestsDao(): RequestDao

    abstract fun getPayrollDao(): PayrollDao

    abstract fun getMessageDao(): ChatMessageDao

    abstract fun getSubscriptionDao(): SubscriptionDao

    abstract fun getHolidayBalanceDao(): HolidayBalanceDao

    /**
     * The detail getter returns SingleHolidayDao, while the list getter below returns HolidayDao.
     */
    abstract fun getHolidaysForApprovingDetailDao(): SingleHolidayDao

    abstract fun getHolidaysForApprovingDao(): HolidayDao

    abstract fun getProfileButtonsDao(): ProfileButtonDao

    abstract fun getTopicRecentDao(): TopicRecentDao
}
