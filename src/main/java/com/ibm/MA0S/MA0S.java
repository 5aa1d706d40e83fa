package com.ibm.MA0S;

/**
* MA0S (create windows and show it)
*/
public class MA0S {

   /**
    * MA0S constructor
    */
   public MA0S() {
   }

   public static void main(String[] args) {

      // Uses the single shared window instance.
      P2PDemoWin oP2PDemoWin = P2PDemoWin.getInstance();

      //Pack frames that have useful preferred size info, e.g. from their layout
      oP2PDemoWin.pack();

      oP2PDemoWin.show();

      // Runs after the window is shown.
      oP2PDemoWin.setDemoAppCtx();
   }
}
