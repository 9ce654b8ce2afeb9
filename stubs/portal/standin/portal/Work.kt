// Stand-in portal, part: products, salary, calculator, time sheet, services and requests, workflow forms, tasks, cards, meeting rooms.
package standin.portal

fun Portal.registerWork() {
}
