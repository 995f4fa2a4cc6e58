/*
 * Holds the options for a visitor activity search and turns them into a VisitorActivityFilter. One
 * search text is copied into every visitor field whose check flag is set. The contact last name
 * and visitor status are copied directly. Setters may be called in any order; only toAxsFilter
 * reads the combined state.
 */
package axs.web.checkin;

import axs.wsm.data.query.VisitorActivityFilter;

public class FilterOnActivity {
    /**
     * Copied to the filter unchanged, even when null.
     */
    private String contactLastName;
    /**
     * Starts as an empty string rather than null, so flagged fields receive a non-null value even
     * if no text is set.
     */
    private String visitorText = "";
    /**
     * The only check that defaults to true; every other check flag starts false.
     */
    private boolean surnameCheck = true;
    private boolean plateCheck;
    private boolean societyCheck;
    private boolean clearCodeCheck;
    private boolean cardCodeCheck;
    private boolean documentCheck;
    private boolean emailCheck;

    /**
     * Copied to the filter on every conversion, as 0 when never set.
     */
    private int visitorStatus;

    public String getContactLastName()
    {
        return contactLastName;
    }

    public void setContactLastName( String contactLastName )
    {
        this.contactLastName = contactLastName;
    }

    public String getVisitorText()
    {
        return visitorText;
    }

    public void setVisitorText( String visitorText )
    {
        this.visitorText = visitorText;
    }

    public boolean isSurnameCheck()
    {
        return surnameCheck;
    }

    public void setSurnameCheck( boolean surnameCheck )
    {
        this.surnameCheck = surnameCheck;
    }

    public boolean isPlateCheck()
    {
        return plateCheck;
    }

    public void setPlateCheck( boolean plateCheck )
    {
        this.plateCheck = plateCheck;
    }

    public boolean isSocietyCheck()
    {
        return societyCheck;
    }

    public void setSocietyCheck( boolean societyCheck )
    {
        this.societyCheck = societyCheck;
    }

    public boolean isClearCodeCheck()
    {
        return clearCodeCheck;
    }

    public void setClearCodeCheck( boolean clearCodeCheck )
    {
        this.clearCodeCheck = clearCodeCheck;
    }

    public boolean isCardCodeCheck()
    {
        return cardCodeCheck;
    }

    public void setCardCodeCheck( boolean cardCodeCheck )
    {
        this.cardCodeCheck = cardCodeCheck;
    }

    public boolean isDocumentCheck()
    {
        return documentCheck;
    }

    public void setDocumentCheck( boolean documentCheck )
    {
        this.documentCheck = documentCheck;
    }

    public boolean isEmailCheck()
    {
        return emailCheck;
    }

    public void setEmailCheck( boolean emailCheck )
    {
        this.emailCheck = emailCheck;
    }

    public void setVisitorStatus( int visitorStatus )
    {
        this.visitorStatus = visitorStatus;
    }

    public int getVisitorStatus()
    {
        return visitorStatus;
    }

    /**
     * Builds a new filter on each call, so repeated calls share no state. Fields whose check is
     * off are left untouched. For example, with surnameCheck and emailCheck set and visitorText
     * "smith", only the visitor last name and email receive "smith".
     */
    VisitorActivityFilter toAxsFilter()
    {
        VisitorActivityFilter afilter = new VisitorActivityFilter();
        afilter.setContactLastName( contactLastName );

        if (surnameCheck) {
            afilter.setVisitorLastName( visitorText );
        }
        if (plateCheck) {
            afilter.setVehiclePlate( visitorText );
        }
        if (societyCheck) {
            afilter.setSociety( visitorText );
        }
        if (clearCodeCheck) {
            afilter.setClearCode( visitorText );
        }
        if (cardCodeCheck) {
            afilter.setCardCode( visitorText );
        }
        if (documentCheck) {
            afilter.setDocument( visitorText );
        }
        if (emailCheck) {
            afilter.setEmail( visitorText );
        }
        
        // Visitor status is set unconditionally, unlike the checked text fields.
        afilter.setVisitorStatus( visitorStatus );
        return afilter;
    }

    /**
     * Lists all ten fields in declaration order.
     */
    @Override
    public String toString()
    {
        return "FilterOnActivity [contactLastName=" + contactLastName + ", visitorText=" + visitorText
                + ", surnameCheck=" + surnameCheck + ", plateCheck=" + plateCheck + ", societyCheck="
                + societyCheck + ", clearCodeCheck=" + clearCodeCheck + ", cardCodeCheck=" + cardCodeCheck
                + ", documentCheck=" + documentCheck + ", emailCheck=" + emailCheck + ", visitorStatus="
                + visitorStatus + "]";
    }
}
