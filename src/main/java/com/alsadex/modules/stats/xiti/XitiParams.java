/*
 * Groups the string constants that callers pass to XitiManager. SubSite holds numeric codes used
 * as the hit's sub-site and level 2, Categorie holds labels used as category parts, and Page holds
 * the names that end a page or click label. Callers combine them, as in sendPage(SubSite.Ticket,
 * Page.AccueilTicket) from the web-link screen. Multi-word values use underscores rather than
 * spaces.
 */
package com.alsadex.modules.stats.xiti;

public class XitiParams
{
    /**
     * Decimal-string codes from "0" to "16", one per section. Keep them distinct, since
     * XitiManager.getSubDomain maps module codes onto them and sendAdvert compares against one by
     * value.
     */
    public static class SubSite
    {
        /**
         * Never returned by XitiManager.getSubDomain, which falls back to Others instead.
         */
        public static final String Untitle = "0";
        public static final String Homepage = "1";
        public static final String MyVisit = "2";
        public static final String Networking = "3";
        public static final String Exhibitors = "4";
        public static final String Scheduler = "5";
        public static final String Maps = "6";
        public static final String Infos = "7";
        public static final String Media = "8";
        /**
         * Used for web-link modules: getSubDomain maps "weblink" here, and WebLinkModuleFragment
         * sends its page under it.
         */
        public static final String Ticket = "9";
        public static final String Live = "10";
        public static final String Speaker = "11";
        public static final String Products = "12";
        public static final String QRCode = "13";
        /**
         * The fixed sub-site of every XitiManager.sendSearch hit.
         */
        public static final String Recherche = "14";
        /**
         * The default that getSubDomain returns for unrecognised module codes.
         */
        public static final String Others = "15";
        /**
         * The level 2 that sendAdvert always sets.
         */
        public static final String Publicite = "16";
    }

    /**
     * Labels placed before the final name in click and page hits, separated from it by "::".
     */
    public static class Categorie
    {
        public static final String Lead = "Lead";
        public static final String Contact = "Contact";
        public static final String Save = "Save";
        public static final String Unsave = "Unsave";
        public static final String Bookmark = "Bookmark";
        public static final String Location = "Location";
        public static final String ZoomExhibitors = "Zoom_Exhibitors";
        public static final String Partenaire = "Partenaire";
        public static final String Document = "Document";
        public static final String NoteEcrite = "Note_ecrite";
        public static final String NoteAudio = "Note_audio";
        public static final String Autres = "Autres";
        public static final String ZoomSpeaker = "Zoom_Speaker";
        public static final String ZoomProducts = "Zoom_Products";
        public static final String Note5 = "Note_5";
        public static final String Stand = "Stand";
        public static final String ZoomScheduler = "Zoom_Scheduler";
        public static final String Zoom = "Zoom";
        public static final String Advert = "Advert";
        public static final String Videos = "Videos";
        public static final String Photos = "Photos";
        public static final String Phone = "Phone";
        public static final String Mail = "Mail";
        public static final String Fax = "Fax";
        public static final String Url = "Url";
    }

    /**
     * sendPage runs each of these names through removeSpecialCharsAndUnaccent before sending, so
     * changing a value changes the page name that is reported.
     */
    public static class Page
    {
        /* ACCUEIL */
        public static final String Splash = "Splash";
        public static final String APropos = "A_propos";
        public static final String Agenda = "Agenda";
        public static final String QuiYVa = "Qui_y_va";
        public static final String AccueilMyVisit = "Accueil_Myvisit";
        public static final String AccueilScheduler = "Accueil_Scheduler";
        public static final String AccueilNetworking = "Accueil_Networking";
        public static final String AccueilMaps = "Accueil_Maps";
        public static final String AccueilExhibitors = "Accueil_Exhibitors";
        public static final String MesMessages = "Mes_messages";
        public static final String Accueil = "Accueil";
        public static final String Capture = "Capture";
        public static final String Acces = "Acces";
        /* Lead retrieve*/
        public static final String Rapport = "Rapport";
        public static final String CarteDeVisite  = "Carte_de_visite";
        public static final String Lecture = "Lecture";
        public static final String Notes = "Notes";
        /* Map Maps*/
        public static final String Description = "Description";
        public static final String Produit = "Produit";
        public static final String Liste = "Liste";
        public static final String Exposants = "Exposants";
        /* Products */
        public static final String AccueilProducts = "Accueil_Products";
        public static final String ListeProducts = "Liste_Products";
        /* Exhibitors */
        public static final String ListeExhibitors = "Liste_Exhibitors";
        /* Scheduler */
        public static final String ListeScheduler = "Liste_Scheduler";
        public static final String Rencontres = "Rencontres";
        /* Speaker */
        public static final String Partenaires = "Partenaires";
        public static final String AccueilSpeaker = "Accueil_Speaker";
        public static final String Sponsor = "Sponsor";
        /* Weblink */
        public static final String AccueilTicket = "Accueil_Ticket";
        /* Live */
        public static final String Twitter  = "Twitter";
        /**
         * A separate constant from SubSite.Speaker ("11"); this one is a page name in the Live
         * group.
         */
        public static final String Speaker = "Speaker";
        public static final String QuiEstLa = "Qui_est_la";
        /* News */
        public static final String News = "News";
        public static final String Push = "Push";
    }
}
