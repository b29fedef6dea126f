/*
 * Holds fullName, the only property this class exposes.
 */
package app.documents4

class NameHolder(firstName: String, val fullName: String)
