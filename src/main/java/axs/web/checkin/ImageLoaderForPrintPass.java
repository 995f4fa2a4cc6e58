package axs.web.checkin;

import axs.gui.managers.ResourceManager;
import axs.util.StringUtils;
import axs.util.classloader.ClassUtils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileFilter;

/**
 * Utility class for loading and manipulating icons.<br>
 * It uses the <code>ClassUtils.getClassLoader()</code> for searching for images.
 *
 */
public class ImageLoaderForPrintPass
{

    /**
     * Built once on first need and then reused. It is touched only from getImage while the
     * imageMap lock is held.
     */
    private static Image errorImage;

    /**
     * Maps the bare name, without the "data/images/" prefix, to the loaded Image. Only successful
     * loads are stored, so a missing name is looked up again on every call. Entries are never
     * removed.
     */
    private static Map imageMap = new HashMap();

    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Helper method.
     * 
     * @param  name  The name of the image to be loaded.
     * @return The ImageIcon or null, if no image with this name was found.
     */
    public static ImageIcon getImageIfPresent( String name )
    {
        return getImage( name, true );
    }
//---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Helper method, returning the requested image.
     * 
     * @param  name  The name of the image to be loaded.
     * @return The ImageIcon, or an ImageIcon with an error-sign, if the image could not loaded.
     */
    public static ImageIcon getImage( String name )
    {
        return getImage( name, false );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Helper method, returning the requested image.
     * 
     * @param  name  The name of the image to be loaded.
     * @param  ifPresentOnly  Whether to return null instead of the error image if the image could not be loaded.
     * @return The ImageIcon, or an ImageIcon with an error-sign (or null, if ifPresentOnly is set), if the image could not loaded.
     */
    private static ImageIcon getImage( String name, boolean ifPresentOnly )
    {
        // Lookup, load and insert all happen under one lock, so concurrent requests for the same
        // new name load it only once.
        synchronized ( imageMap )
        {
            // A null name yields the error image even when ifPresentOnly is set.
            if ( name == null ) return new ImageIcon( getMissingImage() );
    
            if ( imageMap.containsKey( name ) )
            {
                // A fresh ImageIcon per call means a caller that runs setImage on its icon, as the
                // scaling getImage does, leaves the cached Image unchanged.
                return new ImageIcon( (Image) imageMap.get( name )  );
            }

            // Names resolve on the class loader below data/images/, e.g. "whiteBackground.jpg"
            // becomes "data/images/whiteBackground.jpg".
            ImageIcon imageIcon = loadImage( "data/images/" + name );

            if ( imageIcon != null )
            {
                imageMap.put( name, imageIcon.getImage() ); // save the Image, not the ImageIcon, so every caller gets its own ImageIcon
                return imageIcon;
            }
            else if ( ifPresentOnly )
            {
                return null;
            }
            else
            {
                return new ImageIcon( getMissingImage() );
            }
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Returning the ErrorImage which is used, if we could not find the requested image. <br>
     * (this will be a black image with a red cross).
     * 
     * @return The error-image.
     */
    private static Image getMissingImage()
    {
        // Has no lock of its own. It relies on being called only from getImage inside the imageMap
        // lock.
        if ( errorImage == null  )
        {
            int w = 100;
            int h = 100;
            int[] pixels = new int[w * h];
            int count = 0;
    
            int alpha = 255;
            int red   = 0;
            int green = 0;
            int blue  = 0;
            int val   = 0;
    
            for( int j=0 ; j < h ; j++)
            {
                for(int i=0 ; i < w ; i++)
                {
                    // Pixels within 5 of either diagonal turn red, giving a cross 11 pixels wide.
                    // For example, (50, 50) lies on both diagonals and (0, 99) on the
                    // anti-diagonal, since 100 - 99 = 1.
                    if ( ( Math.abs( i-j ) <= 5 ) || ( Math.abs( w-(i+j) ) <= 5 ) )
                    {
                        val = 255;
                    }
                    else
                    {
                        val = 0;
                    }
    
                    red   = val;
                    
                    // Packs ARGB with full alpha, so a red pixel is 0xFFFF0000 and every other
                    // pixel is 0xFF000000.
                    pixels[count++] = (alpha<<24) | (red<<16) | (green<<8) | blue;
                }
            }
            // Offset 0 and scan width w read the array row by row, matching the order in which it
            // was filled.
            MemoryImageSource source = new MemoryImageSource(w, h, pixels, 0, w);
    
            errorImage = Toolkit.getDefaultToolkit().createImage(source);
        }
        return errorImage;
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Helper method hiding all the Class loading stuff.
     * 
     * @param  imageName  The name of the image to be loaded.
     * @return The ImageIcon or null if the requested image could not found/loaded.
     */
    private static ImageIcon loadImage( String imageName )
    {
        // get image via classloader
        URL url = ClassUtils.getClassLoader().getResource( imageName );
        
        // An existing resource always yields a non-null ImageIcon, even if it cannot be decoded,
        // and is then cached like any other.
        if ( url != null ) return new ImageIcon( url );
        
        return null;
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    public static ImageIcon getWhiteBackground()
    {
      return getImage( "whiteBackground.jpg" );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * Loads the image and scales it to the given size.
     * 
     * @param  imageName  The Name of the image.
     * @param  width  The X-size of the image.
     * @param  height  The Y-size of the image.
     * @param  hints  The type of the scaling algorithm to use.
     * @return The loaded ImageIcon, scaled to the given size.
     */
    public static ImageIcon getImage( String imageName, int width, int height, int hints )
    {
        ImageIcon icon  = getImage( imageName );
        
        // icon is never null here because the one-argument getImage falls back to the error image.
        // setImage changes only this caller's icon.
        icon.setImage( icon.getImage().getScaledInstance( width, height, hints ) );
        
        return icon;
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
       Returns an ImageIcon scaled to the default menu icon size.
   *  @return The ImageIcon for the menu, or the scaled error image, if the requested image was not found.
     */
    public static ImageIcon getMenuIcon( String name )
    {
        return ImageLoaderForPrintPass.scaleToSize( getImage( name ), 16 );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
       Returns an ImageIcon scaled to the default button icon size.
     */
    public static ImageIcon getButtonIcon( String name )
    {
        return ImageLoaderForPrintPass.scaleToSize( getImage( name ), 20 );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
       Returns an ImageIcon scaled to the default large button icon size.
     */
    public static ImageIcon getLargeButtonIcon( String name )
    {
        return ImageLoaderForPrintPass.scaleToSize( getImage( name ), 24 );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
       Scales a given image to the default (16x16) icon size.
     */
    public static ImageIcon scaleToMenuIconSize( ImageIcon img )
    {
        return ImageLoaderForPrintPass.scaleToSize( img, 16 );
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    /**
       Scales a given image to the given size.
     */
    public static ImageIcon scaleToSize( ImageIcon img, int size )
    {
        // A null icon passes through as null.
        if ( img == null ) return null;

        // An image already size x size is returned as the same instance. Anything else is scaled
        // to a square, so non-square images lose their aspect ratio.
        if ( img.getIconWidth() == size && img.getIconHeight() == size )
        {
            return img;
        }
        else
        {
            Image imageSmall = img.getImage().getScaledInstance( size, size, Image.SCALE_SMOOTH );

            return new ImageIcon( imageSmall );
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------

    /**
       File filter for image files (gif, jpg, jpeg, png).
     */
    private static class ImageFileFilter extends FileFilter
    {
        public boolean accept( File file )
        {
            // Directories are accepted so the chooser can still navigate into them.
            if ( file.isDirectory() )
            {
                return true;
            }

            String extension = StringUtils.getFileExtension( file );

            // Files without an extension are rejected. The comparison ignores case, so "PNG"
            // passes.
            if ( extension == null ) return false;

            if ( extension.equalsIgnoreCase( "gif" ) || extension.equalsIgnoreCase( "jpg" ) ||
                 extension.equalsIgnoreCase( "jpeg" ) || extension.equalsIgnoreCase( "png" ) )
            {
                return true;
            }
            return false;
        }

        public String getDescription()
        {
            return ResourceManager.getString( "User.images" ) + " (gif, jpg, jpeg, png)";
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------

}
