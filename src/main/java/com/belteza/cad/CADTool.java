/*
 * Loads DXF and DWG drawings as CADObject instances, registers each one as an OSGi service, and
 * draws all of them in a single render layer. Loading runs on a background thread that fills the
 * handler's objects map. The layer's picking pass also looks for vertex snapping: it projects
 * every vertex of each enabled, visible object and keeps the one nearest the cursor in the shared
 * distance and closestModelPoint fields. A context-menu Explode action splits each selected
 * drawing into one object per layer.
 */
package com.belteza.cad;

import com.jogamp.opengl.GL2;
import com.belteza.api.Language;
import com.belteza.api.coordinates.CoordinateConvertor;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandler;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.ui.InfoPanel;
import com.belteza.api.ui.BeltezaFileChooser;
import com.belteza.api.ui.helpers.LocationHelper;
import com.belteza.api.ui.helpers.LogHelper;

import gov.nasa.worldwind.geom.Quaternion;
import gov.nasa.worldwind.geom.Vec4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

import org.osgi.framework.BundleContext;

public class CADTool extends DataObjectHandler{
	private final CADLayer planLayer = new CADLayer();
        /**
         * These two fields are shared between render and findClosest. They are reset at the start
         * of each snap search, and distance always holds the best projected distance found so far.
         */
        private double distance = Double.MAX_VALUE;
        private Vec4 closestModelPoint = null;
        private static final double SEARCH_WIDTH = 15.0;
        private final JMenuItem explodeCADItem = new JMenuItem("Explode");
	
	private class CADLayer extends BeltezaRenderLayer {

		public CADLayer() {
			super(4, false, true);
		}
		
		public void render(GL2 gl, Vec4 eyePoint, boolean picking){
			try{
                                    for(DataObject dob : objects.keySet()){
                                        if(dob.isEnabled()){
                                            ((CADObject)dob).render(gl, eyePoint, picking);
                                        }
                                    }
				

                                    // The vertex search runs only in the picking pass and only
                                    // while snapping is switched on, so normal drawing passes skip
                                    // the per-vertex projection work.
                                    if(picking && RenderSettings.getSnap()){
                                    
                                            Vec4 screenPoint = LocationHelper.getCursorPositionAsVector();
				Vec4 pScreenPoint = LocationHelper.project(screenPoint);
				// The cursor's projected depth is set to zero before vertices are measured against
				// it.
				Vec4 pScreenPointXY = new Vec4(pScreenPoint.x, pScreenPoint.y, 0.0);	
				// Clearing these values stops a vertex found in an earlier pass from becoming the
				// snap point when no vertex is now in range.
				closestModelPoint = null;
                                distance = Double.MAX_VALUE;
				
				for(DataObject dob : objects.keySet()){					
					// Only objects that are both enabled and visible can supply a snap vertex.
					if(dob.isEnabled() && RenderSettings.isVisible(dob)){
						Vec4 location = dob.getLocationAsVec4();
						Quaternion rotation = dob.getRotationQuaternion();
						findClosest(((CADObject)dob).getVertices(), pScreenPointXY, location, rotation);
						
					}	
				}
				
				if(closestModelPoint != null){
					boolean update = true;

					// keep an existing snap point if it is closer to the
					// cursor than the nearest vertex found here.
					if(LocationHelper.getSnapPoint() != null){
						// If the new nearest vertex is 8 units away and the current snap point
						// projects 5 units from the cursor, update becomes false and the current
						// snap point is kept.
						double currentDistance = LocationHelper.project(LocationHelper.getSnapPoint()).distanceTo3(pScreenPoint);		
						if (distance > currentDistance){
							update = false;
						}
					}
					if(update){
                                                                                                                
						LocationHelper.setSnapPoint(closestModelPoint);
                                        }
				}
                                
                                }
			}
			finally
			{
				// reset GL color to white and line width to 1
				gl.glColor3f(1.0f, 1.0f, 1.0f);
				// This sits in the finally block, so the colour and line width are restored even
				// when an object's render throws.
				gl.glLineWidth(1.0f);
			}
		}
	}
        
        /**
         * The vertices list is read as flat x, y, z triples, so a list of 7 values gives 2
         * vertices and the trailing value is ignored. Each vertex is rotated, moved to the
         * object's location, given w = 1 and projected. It replaces the best so far only when it
         * is strictly nearer and also under SEARCH_WIDTH, so on a tie the first vertex found wins.
         */
        private void findClosest(List<Double> vertices, Vec4 screenPoint, Vec4 location, Quaternion rotation){
            
            	for(int i = 0; i < vertices.size() / 3; i++){
	
				Vec4 v = new Vec4(vertices.get(i * 3 + 0), vertices.get(i * 3 + 1), vertices.get(i * 3 + 2));
				v = v.transformBy3(rotation);					
				v = v.add3(location);
				v = new Vec4(v.x, v.y, v.z, 1);
				
				Vec4 xyv = LocationHelper.project(v);								
				double d = xyv.distanceTo3(screenPoint);
				if(d < distance && d < SEARCH_WIDTH){
					distance = d;
					closestModelPoint = v;														
				}				
			}
        }
	
	public CADTool(BundleContext context) {
		super(context);		
		requiresFile = true;
		name = "AutoCAD";
                englishName=Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME,"cad", Locale.ENGLISH);
		icon = new ImageIcon(CADTool.class.getClassLoader().getResource("icons/plan.png"));
		fileFilter = new ObjFileFilter();		
		fileChooser =  new BeltezaFileChooser("", getClass());
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileFilter(new ObjFileFilter());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The layer is added once per handler, and every CADObject this handler creates is drawn
		// through it.
		RenderSettings.addRenderLayer(planLayer);
		context.registerService(DataObjectHandlerInterface.class.getName(), this, null);
                
                explodeCADItem.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				explodeCAD();
				
			}
                                    });
                
                // The label passed to the constructor is replaced here with the translated text.
                explodeCADItem.setText(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "explode"));
	}
        
	@Override
	public JMenuItem[] getContextualItems(ArrayList<DataObject> objects) {
		
		for(DataObject object : objects){
			if(!(object instanceof CADObject)){
				return super.getContextualItems(objects);
			}
		}
		return new JMenuItem[] { explodeCADItem};
	}
        /** Method to explode the CAD object into its layers and re position.**/
        private void explodeCAD(){
        
        // For each selected CADObject, a new object is built from the parent's first resource file
        // for every layer name. Each one starts at the origin and is then moved relative to the
        // parent.
        for(DataObject obj : selectedObjects){
            if(obj instanceof CADObject){               
                //For getting Layer
                List<String> layers = ((CADObject)obj).getLayerNames();
                
                        
                        for(String layerName:layers){                
            
            CADObject object = new CADObject(context,"", obj.getResources().get(0).getFile(), Vec4.ZERO, layerName);
            object.setCorrectForEarth(false);
            objects.put(object, context.registerService(DataObject.class.getName(), object, null));
            object.enableHistoryTracking(true);
            object.setScale(((CADObject)obj).getScale());
            
            // Now reposition the object //
            
            
            // Get the root coordinates
            Vec4 pos = object.getLocationAsVec4();  
            
            // The layer object's offset from the parent is scaled by the parent's scale. For
            // example, a parent at (100,0,0) with scale 2 and a layer loaded at (110,0,0) gives an
            // offset of (20,0,0), placing the layer at (120,0,0).
            Vec4 offset = pos.subtract3(obj.getLocationAsVec4());
            offset = offset.multiply3(((CADObject)obj).getScale());
            pos = obj.getLocationAsVec4().add3(offset);
            object.setLocationAsVec4(pos);
            
            object.setWidth(((CADObject)obj).getWidth());
		}
            }
        }
	}
	
	public boolean supports(DataObject object) {
		if(object instanceof CADObject) return true;
		return false;
	}	
	
	public void createObjectWithProperties(final File[] files, final Vec4 selectedPosition, Object properties) {	
		// Each file is loaded at the origin and then shifted by selectedPosition. If one file
		// fails, the error is logged and the remaining files are still loaded.
		new Thread(new Runnable(){
			@Override
			public void run() {				
				setLoading(true);
				for(File file : files){
					try{
						CADObject object = new CADObject(context, file.getName(), file, Vec4.ZERO, "");			
						object.setLocationAsVec4(object.getLocationAsVec4().add3(selectedPosition));
						object.setCorrectForEarth(false);
						objects.put(object, context.registerService(DataObject.class.getName(), object, null));
						object.enableHistoryTracking(true);
					}
					catch(Exception e){
						LogHelper.logError(getClass(), e.getStackTrace());
					}
				}
				setLoading(false);
			}
		}).start();		
	}
	
	protected void loadData(final File[] files, final Vec4 selectedPosition) {

		new Thread(new Runnable(){
			public void run() {
				setLoading(true);	
                                // The distance multiplier is read once, before the loop, and
                                // applied to every plan loaded in this batch.
                                final double scale = CoordinateConvertor.getDistanceMultiplier();
				for(File file : files){
					try{
						CADObject plan = new CADObject(context, file.getName(), file, selectedPosition, "");

						plan.setEnabled(true);
                                                plan.setScale(scale);
                                                plan.setEpsg(plan.getEpsg());
						objects.put(plan, context.registerService(DataObject.class.getName(), plan, null));
						// Inside the anonymous Runnable, this refers to the Runnable itself, not
						// to CADTool.
						InfoPanel.getInstance().setDataCaching(this, false);						
						plan.enableHistoryTracking(true);						
					} catch(Exception e) {
						LogHelper.logError(getClass(), e.getStackTrace());
					}
				}
				setLoading(false);
			}
		}).start();
        }

	public DataObject createObjectDBNode(DBNode node) {
		// Only nodes whose tag ID contains CADObject's XML tag are handled; any other node returns
		// null. The object is created with no file at the cursor position, and its state then
		// comes from the node.
		if(node.getTagID().contains(CADObject.getXMLTag())){
			DataObject object = new CADObject(context, name, null, LocationHelper.getCursorPositionAsVector(),"");
			object.fromDBNode(node);			
			objects.put(object, context.registerService(DataObject.class.getName(), object, null));
			object.enableHistoryTracking(true);
			return object;
		}
		return null;
	}

	public class ObjFileFilter extends FileFilter {	
		private final String[] okFileExtensions = new String[] { "dxf", "dwg" };
		
		@Override
		public boolean accept(File file) {
			for (String extension : okFileExtensions) {
				// Directories are always accepted so the chooser can browse through them. The
				// extension test is case-insensitive.
				if (file.getName().toLowerCase().endsWith(extension) || file.isDirectory()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "AutoCAD File (*.dxf, *.dwg)";
		}
	}

	/**
	 * Returning false marks this handler as not limited to the globe view.
	 */
	public boolean isWorldWindOnly() {
		return false;
	}
}
