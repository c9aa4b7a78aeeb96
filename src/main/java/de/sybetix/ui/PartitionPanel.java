/*
 * Lets a user edit a Partition<T> that groups values under names, using three side-by-side lists.
 * The first list holds the group names, with a name field and Add, Del and Ren buttons. The second
 * shows the values linked to the selected name, and the third lists the free values. All edits go
 * to the working copy in part, while savedPart is the state that reset() restores and saveState()
 * replaces. Each button handler changes part and then refreshes the lists it affects, and
 * selecting a single name fills the middle list and the name field.
 */
package de.sybetix.ui;

import de.sybetix.utils.Logger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PartitionPanel<T> extends JPanel implements InputComponent{

    /**
     * Working partition that every section reads and writes; init(Partition) replaces it.
     */
    private Partition<T> part = null;
    private Partition<T> savedPart = null;

    private ValueSection g_value = null;
    private PartitionSection g_part = null;
    private PartValueSection g_pvalue = null;
    /**
     * Assigned by the PartitionSection constructor rather than here, so it stays null until g_part
     * has been built.
     */
    private JTextField g_pname = null;  

    private abstract class Section extends SectionPanel implements ActionListener{

        public Section(String title){
            super(title);
        }

        /**
         * Registers the section itself as listener, so clicks reach the subclass's
         * actionPerformed; a section with several buttons tells them apart by event source.
         */
        protected Button getButton(String title){
            Button b = new Button(title);
            b.addActionListener(this);
            return b;
        }
        
    }

    private class PartitionSection extends PartitionPanel<T>.Section implements ListSelectionListener, ActionListener{

        JList g_list = null;
        Button g_add = null;
        Button g_delete = null;
        Button g_rename = null;

        public PartitionSection(String title){
            super(title);
            JPanel buttons = new JPanel(new GridLayout(1,3));
            buttons.add(g_add = getButton("Add"));
            buttons.add(g_delete = getButton("Del"));
            buttons.add(g_rename = getButton("Ren"));
            JPanel options = new JPanel(new BorderLayout());
            TextField field = new TextField();
            // Hands the field to the outer panel so valueChanged and the Add and Ren handlers can
            // read and set the typed name.
            g_pname = field ;
            options.add(field,BorderLayout.NORTH);
            options.add(buttons,BorderLayout.SOUTH);
            JPanel p = new JPanel(new BorderLayout());
            p.add(new JScrollPane(g_list = new JList()),BorderLayout.CENTER);
            p.add(options,BorderLayout.SOUTH);
            addSectionComponent(p);
            g_list.addListSelectionListener(this);
        }

        public void init(){
            g_list.setListData(part.getPartitions());
        }
        
        /**
         * Returns the selected name only when exactly one is selected, otherwise null; list
         * entries are cast to String.
         */
        public String getSingleSelection(){
            Object[] values = g_list.getSelectedValues();
            return values.length==1?(String) values[0]:null;
        }

        /**
         * The value list and name field are refilled once the selection has settled, whether it
         * was made by mouse, keyboard or code. A single selected name is shown with its values;
         * anything else clears both.
         */
        public void valueChanged(ListSelectionEvent e){
            if (!e.getValueIsAdjusting()){
                Object[] values = g_list.getSelectedValues();
                if(values==null || values.length!=1){
                    g_pvalue.clear();
                    g_pname.setText("");
                }
                else{
                    g_pvalue.init((String)values[0]);
                    g_pname.setText((String)values[0]);
                }
            }
        }

        public void actionPerformed(ActionEvent e){
            if(e.getSource()==g_add){
                // The typed name is trimmed before adding; init(part) then rebuilds all lists, and
                // selecting the new name triggers valueChanged to show its values.
                String pname = g_pname.getText().trim();
                part.add(pname);
                PartitionPanel.this.init(part);
                g_list.setSelectedValue(pname,true);
            }
            else if(e.getSource()==g_delete){
                // Every selected name is deleted, not just one; the rebuild afterwards also
                // empties the value list.
                Object[] pnames = g_list.getSelectedValues();
                for(Object p : pnames){
                    part.deletePartition((String)p);
                }
                PartitionPanel.this.init(part);
            }
            else if(e.getSource()==g_rename){
                // Renaming needs exactly one selected name and a non-empty trimmed new name;
                // otherwise it logs a hint or does nothing.
                if(getSingleSelection()==null){
                    Logger.info("Please select exact one element!");
                    return;
                }
                String to = g_pname.getText().trim();
                if(to.length()>0){
                    String from = getSingleSelection();
                    if(from!=null){
                        part.renamePartition(from,to);
                        // Only the name list is rebuilt here; reselecting the new name refills the
                        // value list and name field through valueChanged.
                        init();
                        g_list.setSelectedValue(to,true);
                    }
                }
            }
        }

    }

    private class PartValueSection extends PartitionPanel<T>.Section{

        JList g_list = null;

        public PartValueSection(String title){
            super(title);
            JPanel options = new JPanel(new BorderLayout());
            options.add(getButton(">"),BorderLayout.SOUTH);
            JPanel p = new JPanel(new BorderLayout());
            p.add(new JScrollPane(g_list = new JList()),BorderLayout.CENTER);
            p.add(options,BorderLayout.SOUTH);
            addSectionComponent(p);
        }

        public void init(String pname){
            g_list.setListData(part.getValues(pname));
        }

        public void clear(){
            g_list.setListData(new Object[]{});
        }

        public void actionPerformed(ActionEvent e){
            // Unlinks each selected value, then refreshes this list for the name still selected
            // and reloads the free-value list.
            Object[] values = g_list.getSelectedValues();
            if (values.length>0){
                for (Object o : values){
                    part.unlink((T)o);
                }
                init(g_part.getSingleSelection());
                g_value.init();
            }
        }

    }

    private class ValueSection extends PartitionPanel<T>.Section{

        JList g_list = null;

        public ValueSection(String title){
            super(title);
            JPanel options = new JPanel(new BorderLayout());
            options.add(getButton("<"),BorderLayout.SOUTH);
            JPanel p = new JPanel(new BorderLayout());
            p.add(new JScrollPane(g_list = new JList()),BorderLayout.CENTER);
            p.add(options,BorderLayout.SOUTH);
            addSectionComponent(p);
        }

        public void init(){
            g_list.setListData(part.getFreeValues());
        }

        public void actionPerformed(ActionEvent e){
            // Linking needs exactly one selected name, and with none or several the click is
            // ignored; each selected free value is linked to it and both affected lists are
            // refreshed.
            String pname = g_part.getSingleSelection();
            if(pname!=null){
                Object[] values = g_list.getSelectedValues();
                if (values.length>0){
                    for (Object o : values){
                        part.link((T)o,pname);
                    }
                    init();
                    g_pvalue.init(pname);
                }
            }
        }


    }

    public PartitionPanel(Partition<T> part,String pheader,String pvheader,String vheader){
        // One row of three columns with 3 px horizontal and 1 px vertical gaps.
        super(new GridLayout(1,3,3,1));
        // g_part must be built first because its constructor sets g_pname, and init must run last
        // because it uses all three sections.
        add(g_part = new PartitionSection(pheader));
        add(g_pvalue = new PartValueSection(pvheader));
        add(g_value = new ValueSection(vheader));
        // The passed partition becomes the saved state, and editing happens on part.copy() of it.
        savedPart = part;
        init(part.copy());
    }

    /**
     * Only the free-value list is refreshed after the values are added.
     */
    public void addValues(T[] values){
        part.addValues(values);
        g_value.init();
    }
    
    public Partition<T> getPartition(){
        return part;
    }

    /**
     * Refreshes all three lists and shows the values of pname, without changing the selection in
     * the name list.
     */
    public void init(String pname){
        g_value.init();
        g_part.init();
        g_pvalue.init(pname);
    }

    /**
     * Swaps in a new working partition and rebuilds the lists; the value list is emptied because
     * no name is shown yet.
     */
    public void init(Partition<T> part){
        this.part = part;
        g_value.init();
        g_part.init();
        g_pvalue.clear();
    }

    public boolean isOk(){
        return true;
    }

    /**
     * Discards unsaved edits by replacing the working partition with a copy of the saved one.
     */
    public void reset(){
        init(savedPart.copy());
    }

    /**
     * Takes a copy of the working partition as the state reset() returns to.
     */
    public void saveState(){
        savedPart = part.copy();
    }

}
