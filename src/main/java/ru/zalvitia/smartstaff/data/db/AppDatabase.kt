/*
 * Declares the main Room database as 21 abstract DAO properties, which cover news, services,
 * discounts, products, profile, notifications, companies, divisions, staff, chat, requests,
 * payroll and holidays. A concrete subclass must supply every property, as AnalyticsDatabase_Impl
 * does for its single DAO by using a lazy instance.
 */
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

abstract class AppDatabase : RoomDatabase() {
    abstract val newsDao: NewsDao

    abstract val servicesDao: ServiceDao

    abstract val discountsDao: DiscountDao

    abstract val productDao: ProductDao

    abstract val profileDao: ProfileDao

    abstract val notificationsDao: NotificationDao

    abstract val companiesDao: CompanyDao

    abstract val divisionsDao: DivisionDao

    abstract val staffDao: StaffDao

    abstract val topicDao: TopicDao

    abstract val topicDeletedDao: TopicDeletedDao

    /**
     * The property name and the type differ: chatUserDao returns a TopicUserDao.
     */
    abstract val chatUserDao: TopicUserDao

    abstract val requestsDao: RequestDao

    abstract val payrollDao: PayrollDao

    abstract val messageDao: ChatMessageDao

    abstract val subscriptionDao: SubscriptionDao

    abstract val holidayBalanceDao: HolidayBalanceDao

    /**
     * This property returns SingleHolidayDao, while holidaysForApprovingDao below returns
     * HolidayDao, so check the type when you choose between them.
     */
    abstract val holidaysForApprovingDetailDao: SingleHolidayDao

    abstract val holidaysForApprovingDao: HolidayDao

    abstract val profileButtonsDao: ProfileButtonDao

    /**
     * topicRecentDao joins topicDao, topicDeletedDao, chatUserDao, messageDao and subscriptionDao
     * as the DAOs imported from the chat package.
     */
    abstract val topicRecentDao: TopicRecentDao
}
