/*
 * A table model with four columns (Username, Level, UID, Enabled) in which only Enabled can be
 * edited. It starts with two placeholder rows of empty strings and false. The first addRow
 * replaces both placeholders with a single row, and each later call grows the array by one row.
 */
import javax.swing.table.AbstractTableModel;

public class groupUsersATM extends AbstractTableModel {
   String[] columnNames ={"Username","Level","UID","Enabled"};
   /**
    * The placeholders give getColumnClass a value to inspect, so column 3 reports Boolean before
    * any real row exists.
    */
   Object[][] data= {
                     {"","","",new Boolean(false)},
                     {"","","",new Boolean(false)}

                    };

   public int getColumnCount()
   {
        return columnNames.length;
   }

   public int getRowCount()
   {
        return data.length;
   }

   public void addRow(Object[] o)
   {
        Object[][] temp;

        // An empty username in row 0 is taken to mean only placeholders are present. For example,
        // the first call leaves 1 row and the second leaves 2.
        if (!((String)data[0][0]).equals(""))
        {
                temp = new Object[getRowCount()+1][getColumnCount()];

                for(int row=0;row<data.length;row++)
                {
                    System.arraycopy(data[row], 0, temp[row], 0, data[row].length);
                }

                // data has not been reassigned yet, so getRowCount still gives the old length,
                // which is the index of the new last row.
                System.arraycopy(o, 0, temp[getRowCount()], 0, o.length);
         }else{
                temp = new Object[1][getColumnCount()];

                System.arraycopy(o, 0, temp[0], 0, o.length);
         }

        // Redirect data to point to the new array
         data = temp;
   }


   public String getColumnName(int col) {
        return columnNames[col];
   }

    public Object getValueAt(int row, int col) {
        return data[row][col];
       }

   public Class getColumnClass(int c) {
       // Column classes come from row 0, so every cell in row 0 must be non-null.
       return getValueAt(0, c).getClass();
       }

    public boolean isCellEditable(int row, int col) {
        if (col==3)
                return true;
        else
                return false;
    }

    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        // Notifies listeners so the changed cell is redrawn.
        fireTableCellUpdated(row, col);
   }
}
