// Stand-in for an R8-renamed Adyen view item that the platform pay callback receives.
package app.ui

class ClickableItem
