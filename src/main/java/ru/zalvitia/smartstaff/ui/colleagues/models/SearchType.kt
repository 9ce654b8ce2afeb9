/*
 * Enum of staff search categories. Each category gives a display label, a two-line message for
 * when nothing is found, and a sort parameter string. For product, company and division that sort
 * string depends on whether search mode is on. The companion from() maps a key string back to a
 * category.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

enum class SearchType {
    NAME {
        override fun getNameString() = "ФИО"

        override fun getEmptyDescription() = "По вашему запросу сотрудников\nне найдено"

        override fun getSortParam(isSearchModeEnabled: Boolean) = "name"
    },
    PRODUCT {
        override fun getNameString() = "Продукты и сервисы"

        override fun getEmptyDescription() = "По вашему запросу продуктов\nи сервисов не найдено"

        // In search mode this returns "product.id", which from() maps back to PRODUCT; otherwise
        // it returns a comma-separated list that from() does not accept.
        override fun getSortParam(isSearchModeEnabled: Boolean) = if (isSearchModeEnabled) "product.id" else "*currentProduct,*noProduct,productName,name"
    },
    COMPANY {
        override fun getNameString() = "Организация"

        override fun getEmptyDescription() = "По вашему запросу организаций\nне найдено"

        override fun getSortParam(isSearchModeEnabled: Boolean) = if (isSearchModeEnabled) "company.id" else "*currentCompany,*noCompany,companyName,name"
    },
    DIVISION {
        override fun getNameString() = "Подразделения"

        override fun getEmptyDescription() = "По вашему запросу подразделений\nне найдено"

        override fun getSortParam(isSearchModeEnabled: Boolean) = if (isSearchModeEnabled) "division.id" else "*currentDivision,*noDivision,divisionName,name"
    },
    NUMBER {
        override fun getNameString() = "Внутр. номер"

        override fun getEmptyDescription() = "По вашему запросу номеров\nне найдено"

        // Returns "name" just as NAME does, ignoring the flag, so from(NUMBER.getSortParam(x))
        // yields NAME; from() reaches NUMBER only through "workPhone.ext".
        override fun getSortParam(isSearchModeEnabled: Boolean) = "name"
    };

    abstract fun getNameString(): String
    abstract fun getEmptyDescription(): String
    abstract fun getSortParam(isSearchModeEnabled: Boolean) : String

    companion object {
        /**
         * Accepts both the ".id" form and the bare form for product, company and division; any
         * other string throws IllegalStateException.
         */
        fun from(text: String): SearchType {
            return when (text) {
                "product.id" -> PRODUCT
                "product" -> PRODUCT
                "company.id" -> COMPANY
                "company" -> COMPANY
                "division.id" -> DIVISION
                "division" -> DIVISION
                "name" -> NAME
                "workPhone.ext" -> NUMBER
                else -> throw IllegalStateException("Unknown key")
            }
        }
    }
}
