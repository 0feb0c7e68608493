/*
 * Offers a two-choice dialog that exports either all lead encounters or only today's to a CSV file
 * in the external Download folder, then hands the file to a send intent. onClick maps the choice
 * to generateFileWithLeads. That method queries encounters from the current event's DAO session by
 * a minimum date, writes a header built from the first encounter plus one line per encounter in
 * Cp1252, and returns null when the file cannot be produced. isVCard picks the CSV layout from the
 * type of the last stored QR code.
 */
package com.alsadex.modules.leads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.leads.exceptions.NoLeadsFoundException;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class LeadsExportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public static final String TAG = "leads_export_dialog";
    /**
     * Java's name for the Windows-1252 charset; every header and row string is encoded with it
     * before writing.
     */
    private static final String EXPORT_ENCODING = "Cp1252";

    public static LeadsExportDialogFragment newInstance()
    {
        return new LeadsExportDialogFragment();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Order matters: onClick treats index 0 as all leads and index 1 as today's leads.
        CharSequence items[] = new CharSequence[2];
        items[0] = getString(R.string.leads_export_all_leads);
        items[1] = getString(R.string.leads_export_today_leads);
        return (new AlertDialog.Builder(getActivity())).setTitle(R.string.export_leads_help).setItems(items, this).create();
    }

    public void onClick(DialogInterface dialog, int which)
    {
        File file;
        Intent intent;
        try
        {
            // A null return covers a missing Download folder, an old file that could not be
            // deleted, and an IO error, and all three end in the generic error toast.
            file = generateFileWithLeads(which == 0);
            if(file != null && file.exists())
            {
                // Shares the CSV as a stream through a file URI, with the report string as body
                // text.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report));
                getActivity().startActivity(intent);
            } else
            {
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch(NoLeadsFoundException e)
        {
            // Aucun lead à exporter
            Toast.makeText(getActivity(), R.string.export_alert_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private File generateFileWithLeads(boolean allLeads) throws NoLeadsFoundException
    {
        //on récupère la date de min encounter qu'on recherche si on export todayLeads
        long mintime = 0;
        // For today's export the lower bound is local midnight. For all leads it stays at the
        // epoch, so every encounter dated at or after that instant matches.
        if (!allLeads)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mintime = calendar.getTimeInMillis();
        }
        Date dateMintime = new Date(mintime);

        FileOutputStream outputStream = null;
        File exportFile = null;

        try
        {
            // on récupère la liste des encounters
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
            LeadsEncounterDao leadsEncounterDao = daoSession.getLeadsEncounterDao();

            List<LeadsEncounter> leadsEncounterList = leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Date.ge(dateMintime)).build().list();

            // Définition du préfixe pour l'export du fichier
            String fileExportPrefix = LeadsExportFormat.getLeadsExportPrefix();
            String fileExportSeparator = LeadsExportFormat.getLeadsExportSeparator();
            // si l'utilisateur n'a pas exporté de leads on n'exporte pas et on envoie une alerte
            if (leadsEncounterList.size() == 0)
            {
                throw new NoLeadsFoundException();
            }

            // Exportation
            File folderDownload = new File(Environment.getExternalStorageDirectory().toString() + "/Download");
            // Si dossier de téléchargement existe
            if (folderDownload != null && folderDownload.exists())
            {
                // creation fichier suivant la date
                Date currentDate = new Date();
                // The name uses day, month, two-digit year, then hour, minute and second. Two
                // exports within the same second share a name, so the older file is deleted first.
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
                exportFile = new File(folderDownload, fileExportPrefix + "_leads_" + dateFormat.format(currentDate) + ".csv");

                // On supprime le ficher si il existe déjà
                if (exportFile.exists())
                {
                    if (!exportFile.delete())
                    {
                        return null;
                    }
                }

                // Ecriture HEADER
                Iterator<LeadsEncounter> iterator = leadsEncounterList.iterator();
                LeadsEncounter leadsEncounter = null;
                // The list is known to be non-empty here, so a first encounter is always found,
                // and only that encounter supplies the header columns.
                if (iterator.hasNext())
                {
                    leadsEncounter = iterator.next();
                }
                outputStream = new FileOutputStream(exportFile, false);

                // ecriture de l'entete
                String header = leadsEncounter.generateCSVHeader(fileExportSeparator, isVCard());
                outputStream.write(header.getBytes(EXPORT_ENCODING));

                // ecriture des datas
                for (LeadsEncounter enc : leadsEncounterList)
                {
                    // Each row is preceded by CRLF rather than followed by it, so the header ends
                    // the first line and the file has no trailing line break.
                    String contactDetail = "\r\n";
                    outputStream.write(contactDetail.getBytes(EXPORT_ENCODING));
                    contactDetail = enc.generateCSVString(fileExportSeparator,isVCard());
                    outputStream.write(contactDetail.getBytes(EXPORT_ENCODING));
                }
            }
        }
        catch (IOException e)
        {
            Timber.e(e, "Cannot write on the file");
            // Callers receive null and show the error toast even if part of the file was already
            // written.
            exportFile = null;
        }
        finally
        {
            // Runs on every exit path, including the early null return and the thrown
            // NoLeadsFoundException, when the stream may still be null.
            StreamUtils.closeQuietly(outputStream);
        }

        return exportFile;
    }

    /**
     * Reads the last of all stored QR codes: type "vcard" yields true, while "custom" or any other
     * type yields false. It is called for the header and again for every row, reloading all QR
     * codes each time.
     */
    private boolean isVCard() {
        DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsQRCodeDao leadsQRCodeDao = daoSession.getLeadsQRCodeDao();

        LeadsQRCode leadsQRCode = leadsQRCodeDao.loadAll().get(leadsQRCodeDao.loadAll().size() - 1);

        boolean bIsVCard = false;
        if(leadsQRCode.getType().equals("vcard")){
            bIsVCard = true;
        }else if(leadsQRCode.getType().equals("custom")){
            bIsVCard = false;
        }

        return bIsVCard;
    }
}
