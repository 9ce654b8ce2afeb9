/*
 * Groups logger configuration; each ConfigParameter takes a text label that it does not store.
 */
package ru.zalvitia.smartstaff.utils.workflow

class WorkflowLogger {
    class Config {
        enum class ConfigParameter(text: String) {
            LOG_IDS("id"),
            LOG_VALUES("value"),
            LOG_TITLE("title")
        }
    }
}
