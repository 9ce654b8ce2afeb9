/*
 * Room DAO for the Product table. It re-declares BaseDao's replace-on-conflict inserts, reads all
 * products, only active ones, or a single one, and replaces the whole table through
 * updateProducts.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.localdb.Product

@Dao
abstract class ProductDao : BaseDao<Product> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(vararg item: Product)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(list: List<Product>)

    @Query("DELETE FROM Product")
    abstract fun deleteAll()

    @Query("SELECT * FROM Product")
    abstract suspend fun getProducts(): List<Product>

    /**
     * Filters on the isActive column, so passing false returns only inactive products.
     */
    @Query("SELECT * FROM Product WHERE isActive = :isActive")
    abstract suspend fun getProducts(isActive: Boolean): List<Product>

    /**
     * Returns null when no row has that product_id.
     */
    @Query("SELECT * FROM Product WHERE product_id = :id LIMIT 1")
    abstract suspend fun getProduct(id: String): Product?

    @Transaction
    open fun updateProducts(products: List<Product>) {
        // Runs inside updateProducts' transaction, so readers see either the old list or the
        // complete new one.
        deleteAll()
        insert(products)
    }
}
