// Stand-in for a library bottom sheet (renamed).
package sheet

class BottomSheet
