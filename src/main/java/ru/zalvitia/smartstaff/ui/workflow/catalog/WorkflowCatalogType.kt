/*
 * Distinguishes the two workflow catalog kinds, organization and employee.
 */
package ru.zalvitia.smartstaff.ui.workflow.catalog

enum class WorkflowCatalogType {
    ORGANIZATION,
    EMPLOYEE;
}
